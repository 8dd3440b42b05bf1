package com.atlassian.mobilekit.module.datakit

/**
 * Type of the component that owns the data a store keeps on disk, handed to the store together
 * with its caches (see FileStorePurger).
 */
interface DataPurger
