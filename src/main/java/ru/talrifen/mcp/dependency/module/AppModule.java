/*
 * Holds the Context given at construction and exposes it as the singleton Context binding consumed
 * by the other modules.
 */
package ru.talrifen.mcp.dependency.module;

import android.content.Context;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Module AppModule  - component for application context
 */
@dagger.Module
public class AppModule {

	private Context appContext;

	public AppModule(Context context){
		this.appContext = context;
	}

	@Provides
	@Singleton
	Context context(){
		return appContext;
	}

}
