/*
 * A Dagger factory that builds a file-to-URI mapper from the Application and a String value, each
 * taken from its own provider. Every get() call pulls fresh values from both providers and passes
 * them to the constructor in application-then-string order. Because the second argument is a plain
 * String, the caller must put the providers in the right slots.
 */
package com.atlassian.android.common.attachments.data;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FileToUriMapper_Factory implements Factory<FileToUriMapper> {
   private final Provider<Application> appProvider;
   private final Provider<String> authorityProvider;

   public FileToUriMapper_Factory(Provider<Application> appProvider, Provider<String> authorityProvider) {
      this.appProvider = appProvider;
      this.authorityProvider = authorityProvider;
   }

   @Override
   public FileToUriMapper get() {
      // The order must match the constructor: application first, then the String.
      return newInstance(this.appProvider.get(), this.authorityProvider.get());
   }

   public static FileToUriMapper_Factory create(Provider<Application> provider, Provider<String> provider1) {
      return new FileToUriMapper_Factory(provider, provider1);
   }

   public static FileToUriMapper newInstance(Application application, String s) {
      return new FileToUriMapper(application, s);
   }
}
