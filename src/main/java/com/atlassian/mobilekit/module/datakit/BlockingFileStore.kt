package com.atlassian.mobilekit.module.datakit

/**
 * Interface for file based data store.
 */
interface BlockingFileStore : BlockingStore, BlockingExpirableStore, TemporaryFileProvider, ObservableStore
