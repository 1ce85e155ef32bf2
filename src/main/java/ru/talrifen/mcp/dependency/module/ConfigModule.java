/*
 * Provides a scoped ConfigProvider built from the injected Context; ConfigModule_ConfigsFactory
 * rejects a null return.
 */
package ru.talrifen.mcp.dependency.module;

import android.content.Context;
import android.support.annotation.NonNull;

import dagger.Provides;

import javax.inject.Singleton;

import ru.talrifen.mcp.services.ConfigProvider;

@dagger.Module
public class ConfigModule {

	@NonNull
	@Singleton
	@Provides
	ConfigProvider configs(@NonNull Context context){
		return new ConfigProvider(context);
	}

}
