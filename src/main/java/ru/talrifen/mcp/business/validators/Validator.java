package ru.talrifen.mcp.business.validators;

import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.tinkoff.core.model.config.Configs;

/**
 * Base class for all validators which use config file for validation.
 */
public abstract class Validator {

    /**
     * Read once when the class loads and shared by all subclasses.
     */
    protected static Configs configs = DependencyGraphContainer.graph().getConfigProvider().getConfigs();

}
