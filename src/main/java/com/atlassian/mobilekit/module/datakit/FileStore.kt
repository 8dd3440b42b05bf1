package com.atlassian.mobilekit.module.datakit

/**
 * Interface for file based data store.
 */
interface FileStore : BlockingFileStore
