/*
 * Provides personal info by delegating each call to the personalInfo request of the API server
 * taken from the dependency graph, passing its exceptions through.
 */
package ru.talrifen.mcp.business.services;

import java.sql.SQLException;

import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.network.exception.ServerException;
import ru.talrifen.tcsbase.model.PersonalInfo;

public class PersonalInfoService {


    public PersonalInfo getInfo(boolean forceUpdate) throws ServerException, SQLException {
        return DependencyGraphContainer.graph().getApiServer().personalInfo();
    }




}
