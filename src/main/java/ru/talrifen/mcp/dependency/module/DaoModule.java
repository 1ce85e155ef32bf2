/*
 * Provides the four DAO interfaces by instantiating their concrete implementations directly, with
 * no constructor arguments and no other bindings needed.
 */
package ru.talrifen.mcp.dependency.module;

import android.support.annotation.NonNull;

import dagger.Provides;

import ru.talrifen.mcp.document.DocumentDao;
import ru.talrifen.mcp.document.DocumentDaoImpl;
import ru.talrifen.mcp.feedback.FeedbackDao;
import ru.talrifen.mcp.feedback.FeedbackDaoImpl;
import ru.talrifen.mcp.insurance.InsuranceDao;
import ru.talrifen.mcp.insurance.InsuranceDaoImpl;
import ru.talrifen.mcp.penalty.PenaltyDao;
import ru.talrifen.mcp.penalty.PenaltyDaoImp;

/**
 * Module for DAO providers
 */
@dagger.Module
public class DaoModule {

	/**
	 * Unscoped like the rest of this module, so every injection point that asks for a DAO receives
	 * a new instance.
	 */
	@NonNull
	@Provides
	DocumentDao documentDoa(){
		return new DocumentDaoImpl();
	}

	@NonNull
	@Provides
	InsuranceDao insuranceDao(){
		return new InsuranceDaoImpl();
	}

	@NonNull
	@Provides
	PenaltyDao penaltyDao() {
		return new PenaltyDaoImp();
	}

	@NonNull
	@Provides
	FeedbackDao feedbackDao() {
		return new FeedbackDaoImpl();
	}

}
