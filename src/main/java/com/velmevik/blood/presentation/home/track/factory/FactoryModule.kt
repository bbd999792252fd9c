/*
 * Registers the four track data factories and four graph data generators with Koin via factoryOf,
 * so each request builds a new instance whose constructor arguments Koin resolves from its
 * definitions.
 */
package com.velmevik.blood.presentation.home.track.factory

import com.velmevik.blood.presentation.home.track.factory.mainGraphGenerators.BOGraphDataGenerator
import com.velmevik.blood.presentation.home.track.factory.mainGraphGenerators.BPGraphDataGenerator
import com.velmevik.blood.presentation.home.track.factory.mainGraphGenerators.HRGraphDataGenerator
import com.velmevik.blood.presentation.home.track.factory.mainGraphGenerators.TempGraphDataGenerator

import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

val trackFactoryModule = module {
    factoryOf(::HRTrackDataFactory)
    factoryOf(::BPTrackDataFactory)
    factoryOf(::BOTrackDataFactory)
    factoryOf(::TempTrackDataFactory)

    // These generator definitions let Koin fill the factories' constructors, e.g.
    // HRGraphDataGenerator for HRTrackDataFactory.
    factoryOf(::HRGraphDataGenerator)
    factoryOf(::BPGraphDataGenerator)
    factoryOf(::BOGraphDataGenerator)
    factoryOf(::TempGraphDataGenerator)
}
