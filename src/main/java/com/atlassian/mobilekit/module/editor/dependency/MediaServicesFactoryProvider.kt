/*
 * Supplies the factory that MediaPickerFactory.from uses when no factory is registered directly.
 */
package com.atlassian.mobilekit.module.editor.dependency

interface MediaServicesFactoryProvider {
    val mediaServicesFactory: MediaPickerFactory
}
