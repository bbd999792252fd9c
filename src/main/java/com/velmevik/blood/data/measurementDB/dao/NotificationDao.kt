/*
 * Room access to the notifications table: insert or replace, flip the active flag, observe all
 * rows, and fetch or delete one by id.
 */
package com.velmevik.blood.data.measurementDB.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.velmevik.blood.data.measurementDB.entity.Notification
import kotlinx.coroutines.flow.Flow

@Dao
interface NotificationDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(notification: Notification): Long

    /**
     * (isActive + 1) % 2 turns a stored 0 into 1 and a 1 into 0, flipping the flag in a single
     * statement.
     */
    @Query("UPDATE notifications SET isActive = (isActive + 1) % 2 WHERE id = :notificationId")
    suspend fun toggleIsActive(notificationId: Long)

    @Query("SELECT * FROM notifications")
    fun flowAll(): Flow<List<Notification>>

    @Query("SELECT * FROM notifications WHERE id = :id")
    suspend fun getById(id: Long): Notification

    @Query("DELETE FROM notifications WHERE id = :notificationID")
    suspend fun delete(notificationID: Long)
}
