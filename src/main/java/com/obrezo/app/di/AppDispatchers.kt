package com.obrezo.app.di

import kotlinx.coroutines.CoroutineDispatcher

/** Where view models run their work: io for network and storage, main for the views. */
class AppDispatchers(val io: CoroutineDispatcher, val main: CoroutineDispatcher)
