package com.velmevik.blood.data.measurementDB.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.velmevik.blood.data.measurementDB.entity.HRMeasurement;
import com.velmevik.blood.data.measurementDB.entity.Measurement;
import com.velmevik.blood.data.measurementDB.entity.Result;
import com.velmevik.blood.data.measurementDB.entity.State;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HRMeasurementDao_Impl implements HRMeasurementDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<HRMeasurement> __insertionAdapterOfHRMeasurement;

  private final SharedSQLiteStatement __preparedStmtOfUpdateState;

  public HRMeasurementDao_Impl(RoomDatabase __db) {
    this.db = __db;
    // Binding positions 1 to 9 follow the column list in the INSERT text. Adding or reordering a
    // column means changing both together.
    this.__insertionAdapterOfHRMeasurement = new EntityInsertionAdapter<HRMeasurement>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is turned into NULL by nullif, so SQLite assigns a new id. Any other id is
        // inserted as given, and if that id already exists, OR ABORT makes the insert throw
        // instead of replacing the row.
        return "INSERT OR ABORT INTO `HRMeasurement` (`id`,`hrv`,`bpmAverage`,`timestamp`,`stress`,`tension`,`energy`,`state`,`result`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HRMeasurement value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getHrv());
        stmt.bindLong(3, value.getBpmAverage());
        stmt.bindLong(4, value.getTimestamp());
        stmt.bindLong(5, value.getStress());
        stmt.bindLong(6, value.getTension());
        stmt.bindLong(7, value.getEnergy());
        // A null state or result is stored as NULL rather than rejected, and reads back as null.
        if (value.getState() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, __State_enumToString(value.getState()));
        }
        if (value.getResult() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, __Result_enumToString(value.getResult()));
        }
      }
    };
    this.__preparedStmtOfUpdateState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "UPDATE HRMeasurement SET state=? WHERE id=?";
        return query;
      }
    };
  }

  @Override
  public Object insert(final HRMeasurement measure, final Continuation<? super Long> continuation) {
    // The true flag runs this inside Room's transaction context, and the explicit transaction
    // below makes the insert all-or-nothing.
    return CoroutinesRoom.execute(db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        db.beginTransaction();
        try {
          // Returns the id SQLite assigned, or the caller's id when it was nonzero. A failed
          // insert throws before setTransactionSuccessful, so the transaction rolls back.
          final Long _result = __insertionAdapterOfHRMeasurement.insertAndReturnId(measure);
          db.setTransactionSuccessful();
          return _result;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateState(final long id, final State state, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is reused across calls, so it must be released in the finally block
        // below, even when the update throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateState.acquire();
        int _argIndex = 1;
        if (state == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, __State_enumToString(state));
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        db.beginTransaction();
        try {
          // An id with no matching row changes nothing and raises no error. A null state writes
          // NULL into the column.
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          __preparedStmtOfUpdateState.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Flow<HRMeasurement> getById(final long id) {
    final String _sql = "SELECT * FROM HRMeasurement WHERE id=? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Emits once on collection and again after every write that invalidates HRMeasurement,
    // including writes to other rows. It emits null when no row has this id.
    return CoroutinesRoom.createFlow(db, false, new String[]{"HRMeasurement"}, new Callable<HRMeasurement>() {
      @Override
      public HRMeasurement call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // These lookups throw if a column is missing from SELECT *. Renaming a column in the
          // entity without updating these names fails at read time, not at compile time.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfHrv = CursorUtil.getColumnIndexOrThrow(_cursor, "hrv");
          final int _cursorIndexOfBpmAverage = CursorUtil.getColumnIndexOrThrow(_cursor, "bpmAverage");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfStress = CursorUtil.getColumnIndexOrThrow(_cursor, "stress");
          final int _cursorIndexOfTension = CursorUtil.getColumnIndexOrThrow(_cursor, "tension");
          final int _cursorIndexOfEnergy = CursorUtil.getColumnIndexOrThrow(_cursor, "energy");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
          final HRMeasurement _result;
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpHrv;
            _tmpHrv = _cursor.getInt(_cursorIndexOfHrv);
            final int _tmpBpmAverage;
            _tmpBpmAverage = _cursor.getInt(_cursorIndexOfBpmAverage);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final int _tmpStress;
            _tmpStress = _cursor.getInt(_cursorIndexOfStress);
            final int _tmpTension;
            _tmpTension = _cursor.getInt(_cursorIndexOfTension);
            final int _tmpEnergy;
            _tmpEnergy = _cursor.getInt(_cursorIndexOfEnergy);
            final State _tmpState;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfState);
            _tmpState = __stringToState(_tmp);
            final Result _tmpResult;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfResult);
            _tmpResult = __stringToResult(_tmp_1);
            // The argument order must match the HRMeasurement constructor exactly. The int and
            // long fields are positional, so a swap would compile and silently mix values.
            _result = new HRMeasurement(_tmpId,_tmpHrv,_tmpBpmAverage,_tmpTimestamp,_tmpStress,_tmpTension,_tmpEnergy,_tmpState,_tmpResult);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is released only when this callable is collected, not after each run. The
      // flow re-runs the same bound statement every time HRMeasurement changes, and releasing it
      // earlier would leave later runs with a recycled statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getMeasurementsCountInInterval(final long startTime, final long endTime,
      final Continuation<? super Integer> continuation) {
    // Uses the same inclusive bounds as getMeasurementsInInterval, so the count equals the size of
    // that list for the same arguments at the same moment.
    final String _sql = "SELECT COUNT(*) FROM HRMeasurement WHERE (timestamp >= ? AND timestamp <= ?) ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endTime);
    // Lets cancelling the calling coroutine also cancel the running SQLite query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) always yields one row, so the 0 fallback only applies if the cursor is
          // unexpectedly empty.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          // This query runs once, so its statement can be released right after the cursor closes.
          // The flow-based queries instead release theirs in finalize.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Flow<List<HRMeasurement>> getMeasurementsInInterval(final long startTime,
      final long endTime) {
    // Inclusive on both ends and newest first. For example, with rows at 999, 1000, 1500 and 2000
    // and bounds 1000 to 2000, it returns 2000, 1500, 1000. If startTime is greater than endTime,
    // it emits an empty list.
    final String _sql = "SELECT * FROM HRMeasurement WHERE (timestamp >= ? AND timestamp <= ?) ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endTime);
    return CoroutinesRoom.createFlow(db, false, new String[]{"HRMeasurement"}, new Callable<List<HRMeasurement>>() {
      @Override
      public List<HRMeasurement> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfHrv = CursorUtil.getColumnIndexOrThrow(_cursor, "hrv");
          final int _cursorIndexOfBpmAverage = CursorUtil.getColumnIndexOrThrow(_cursor, "bpmAverage");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfStress = CursorUtil.getColumnIndexOrThrow(_cursor, "stress");
          final int _cursorIndexOfTension = CursorUtil.getColumnIndexOrThrow(_cursor, "tension");
          final int _cursorIndexOfEnergy = CursorUtil.getColumnIndexOrThrow(_cursor, "energy");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
          // Sized from the row count so the list does not grow while rows are added. An empty
          // result gives an empty list, never null.
          final List<HRMeasurement> _result = new ArrayList<HRMeasurement>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final HRMeasurement _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpHrv;
            _tmpHrv = _cursor.getInt(_cursorIndexOfHrv);
            final int _tmpBpmAverage;
            _tmpBpmAverage = _cursor.getInt(_cursorIndexOfBpmAverage);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final int _tmpStress;
            _tmpStress = _cursor.getInt(_cursorIndexOfStress);
            final int _tmpTension;
            _tmpTension = _cursor.getInt(_cursorIndexOfTension);
            final int _tmpEnergy;
            _tmpEnergy = _cursor.getInt(_cursorIndexOfEnergy);
            final State _tmpState;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfState);
            _tmpState = __stringToState(_tmp);
            final Result _tmpResult;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfResult);
            _tmpResult = __stringToResult(_tmp_1);
            // Rows are added in cursor order, so the newest-first order from the query carries
            // into the list.
            _item = new HRMeasurement(_tmpId,_tmpHrv,_tmpBpmAverage,_tmpTimestamp,_tmpStress,_tmpTension,_tmpEnergy,_tmpState,_tmpResult);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<HRMeasurement> getLastMeasurementInInterval(final long startTime, final long endTime) {
    // Both bounds are inclusive, so with start 1000 and end 2000 a row at exactly 2000 can be the
    // one returned. If startTime is greater than endTime, no row matches and the flow emits null.
    final String _sql = "SELECT * FROM HRMeasurement WHERE (timestamp >= ? AND timestamp <= ?) ORDER BY timestamp DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endTime);
    return CoroutinesRoom.createFlow(db, false, new String[]{"HRMeasurement"}, new Callable<HRMeasurement>() {
      @Override
      public HRMeasurement call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfHrv = CursorUtil.getColumnIndexOrThrow(_cursor, "hrv");
          final int _cursorIndexOfBpmAverage = CursorUtil.getColumnIndexOrThrow(_cursor, "bpmAverage");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfStress = CursorUtil.getColumnIndexOrThrow(_cursor, "stress");
          final int _cursorIndexOfTension = CursorUtil.getColumnIndexOrThrow(_cursor, "tension");
          final int _cursorIndexOfEnergy = CursorUtil.getColumnIndexOrThrow(_cursor, "energy");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
          final HRMeasurement _result;
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpHrv;
            _tmpHrv = _cursor.getInt(_cursorIndexOfHrv);
            final int _tmpBpmAverage;
            _tmpBpmAverage = _cursor.getInt(_cursorIndexOfBpmAverage);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final int _tmpStress;
            _tmpStress = _cursor.getInt(_cursorIndexOfStress);
            final int _tmpTension;
            _tmpTension = _cursor.getInt(_cursorIndexOfTension);
            final int _tmpEnergy;
            _tmpEnergy = _cursor.getInt(_cursorIndexOfEnergy);
            final State _tmpState;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfState);
            _tmpState = __stringToState(_tmp);
            final Result _tmpResult;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfResult);
            _tmpResult = __stringToResult(_tmp_1);
            _result = new HRMeasurement(_tmpId,_tmpHrv,_tmpBpmAverage,_tmpTimestamp,_tmpStress,_tmpTension,_tmpEnergy,_tmpState,_tmpResult);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<HRMeasurement> getLastMeasurement() {
    // On an empty table MAX(timestamp) is NULL, and timestamp = NULL matches no row, so the flow
    // emits null. If several rows share the newest timestamp, LIMIT 1 returns just one of them,
    // and which one is not fixed by this query.
    final String _sql = "SELECT * FROM HRMeasurement WHERE timestamp = ( SELECT MAX(timestamp) FROM HRMeasurement ) LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(db, false, new String[]{"HRMeasurement"}, new Callable<HRMeasurement>() {
      @Override
      public HRMeasurement call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfHrv = CursorUtil.getColumnIndexOrThrow(_cursor, "hrv");
          final int _cursorIndexOfBpmAverage = CursorUtil.getColumnIndexOrThrow(_cursor, "bpmAverage");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfStress = CursorUtil.getColumnIndexOrThrow(_cursor, "stress");
          final int _cursorIndexOfTension = CursorUtil.getColumnIndexOrThrow(_cursor, "tension");
          final int _cursorIndexOfEnergy = CursorUtil.getColumnIndexOrThrow(_cursor, "energy");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
          final HRMeasurement _result;
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpHrv;
            _tmpHrv = _cursor.getInt(_cursorIndexOfHrv);
            final int _tmpBpmAverage;
            _tmpBpmAverage = _cursor.getInt(_cursorIndexOfBpmAverage);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final int _tmpStress;
            _tmpStress = _cursor.getInt(_cursorIndexOfStress);
            final int _tmpTension;
            _tmpTension = _cursor.getInt(_cursorIndexOfTension);
            final int _tmpEnergy;
            _tmpEnergy = _cursor.getInt(_cursorIndexOfEnergy);
            final State _tmpState;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfState);
            _tmpState = __stringToState(_tmp);
            final Result _tmpResult;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfResult);
            _tmpResult = __stringToResult(_tmp_1);
            _result = new HRMeasurement(_tmpId,_tmpHrv,_tmpBpmAverage,_tmpTimestamp,_tmpStress,_tmpTension,_tmpEnergy,_tmpState,_tmpResult);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<Integer> getMeasurementsCount() {
    // Emits the total row count and re-emits after every write to HRMeasurement. An empty table
    // gives 0.
    final String _sql = "SELECT count(*) FROM HRMeasurement";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(db, false, new String[]{"HRMeasurement"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<HRMeasurement>> getAllMeasurements() {
    // Newest first, with every row loaded into memory on each re-emission, so the cost grows with
    // the table size.
    final String _sql = "SELECT * FROM HRMeasurement ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(db, false, new String[]{"HRMeasurement"}, new Callable<List<HRMeasurement>>() {
      @Override
      public List<HRMeasurement> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfHrv = CursorUtil.getColumnIndexOrThrow(_cursor, "hrv");
          final int _cursorIndexOfBpmAverage = CursorUtil.getColumnIndexOrThrow(_cursor, "bpmAverage");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfStress = CursorUtil.getColumnIndexOrThrow(_cursor, "stress");
          final int _cursorIndexOfTension = CursorUtil.getColumnIndexOrThrow(_cursor, "tension");
          final int _cursorIndexOfEnergy = CursorUtil.getColumnIndexOrThrow(_cursor, "energy");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
          final List<HRMeasurement> _result = new ArrayList<HRMeasurement>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final HRMeasurement _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpHrv;
            _tmpHrv = _cursor.getInt(_cursorIndexOfHrv);
            final int _tmpBpmAverage;
            _tmpBpmAverage = _cursor.getInt(_cursorIndexOfBpmAverage);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final int _tmpStress;
            _tmpStress = _cursor.getInt(_cursorIndexOfStress);
            final int _tmpTension;
            _tmpTension = _cursor.getInt(_cursorIndexOfTension);
            final int _tmpEnergy;
            _tmpEnergy = _cursor.getInt(_cursorIndexOfEnergy);
            final State _tmpState;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfState);
            _tmpState = __stringToState(_tmp);
            final Result _tmpResult;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfResult);
            _tmpResult = __stringToResult(_tmp_1);
            _item = new HRMeasurement(_tmpId,_tmpHrv,_tmpBpmAverage,_tmpTimestamp,_tmpStress,_tmpTension,_tmpEnergy,_tmpState,_tmpResult);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // No TypeConverter classes are needed. The enum columns are handled by the private conversion
  // methods in this class.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Stores the state as the constant's name rather than its ordinal, so reordering the enum is
  // harmless. Renaming a constant is not harmless, because rows already written keep the old text.
  private String __State_enumToString(final State _value) {
    if (_value == null) {
      return null;
    }
    switch (_value) {
      case Undefined: return "Undefined";
      case Normal: return "Normal";
      case Rest: return "Rest";
      case Work: return "Work";
      case Active: return "Active";
      // Reached only if State gains a constant not listed here, in which case every write of that
      // value throws.
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  private String __Result_enumToString(final Result _value) {
    if (_value == null) {
      return null;
    }
    switch (_value) {
      case Low: return "Low";
      case Normal: return "Normal";
      case High: return "High";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // Reads the state column back by exact, case-sensitive name. A stored string that matches no
  // constant throws and fails the whole query, so renaming or removing a State constant breaks
  // reading rows already saved under the old name. NULL reads back as null.
  private State __stringToState(final String _value) {
    if (_value == null) {
      return null;
    }
    switch (_value) {
      case "Undefined": {
        return State.Undefined;
      }
      case "Normal": {
        return State.Normal;
      }
      case "Rest": {
        return State.Rest;
      }
      case "Work": {
        return State.Work;
      }
      case "Active": {
        return State.Active;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      }
    }
  }

  // Same rule as for State: the stored name must match a Result constant exactly or the read
  // throws, and NULL reads back as null.
  private Result __stringToResult(final String _value) {
    if (_value == null) {
      return null;
    }
    switch (_value) {
      case "Low": {
        return Result.Low;
      }
      case "Normal": {
        return Result.Normal;
      }
      case "High": {
        return Result.High;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      }
    }
  }

  // The body lives in the HRMeasurementDao interface. This only forwards to it with this instance,
  // so the behaviour follows whatever queries that default method calls.
  @Override
  public Flow<Measurement> observeLastMeasurementInInterval(final long startTime,
      final long endTime) {
    return HRMeasurementDao.DefaultImpls.observeLastMeasurementInInterval(HRMeasurementDao_Impl.this, startTime, endTime);
  }

  @Override
  public Flow<Measurement> observeLastMeasurement() {
    return HRMeasurementDao.DefaultImpls.observeLastMeasurement(HRMeasurementDao_Impl.this);
  }

  @Override
  public Flow<List<Measurement>> observeAllMeasurements() {
    return HRMeasurementDao.DefaultImpls.observeAllMeasurements(HRMeasurementDao_Impl.this);
  }

  // Forwards to the interface's default body with this instance and the caller's continuation,
  // unchanged.
  @Override
  public Object provideMeasurementsInInterval(final long startTime, final long endTime,
      final Continuation<? super List<? extends Measurement>> continuation) {
    return HRMeasurementDao.DefaultImpls.provideMeasurementsInInterval(HRMeasurementDao_Impl.this, startTime, endTime, continuation);
  }

  @Override
  public Flow<List<Measurement>> observeMeasurementsInInterval(final long startTime,
      final long endTime) {
    return HRMeasurementDao.DefaultImpls.observeMeasurementsInInterval(HRMeasurementDao_Impl.this, startTime, endTime);
  }
}
