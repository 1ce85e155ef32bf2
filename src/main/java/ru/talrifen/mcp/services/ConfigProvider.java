/*
 * Keeps the app's McpConfigs in memory. The constructor loads the single stored row from the
 * database, and falls back to a default bundled in raw resources if that row is missing or the
 * read fails. syncWithServer fetches the fines config and replaces a null or invalid result with
 * the default. It then rewrites the stored row by deleting all rows and creating one. The one-day
 * lifetime and the class-name cache key are supplied to TimeLimitedCacheService.
 */
package ru.talrifen.mcp.services;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.format.DateUtils;

import com.google.gson.reflect.TypeToken;

import javax.inject.Inject;

import ru.talrifen.mcp.R;
import ru.talrifen.mcp.api.config.McpConfigs;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.network.exception.ServerException;
import ru.talrifen.mcp.repository.cache.TimeLimitedCacheService;
import ru.talrifen.mcp.util.FileUtil;
import ru.talrifen.cards.Logger;
import ru.tinkoff.core.model.payload.Payload;

public class ConfigProvider extends TimeLimitedCacheService<McpConfigs> {
    @NonNull private Context context;
    private McpConfigs configs;

    @Override protected long getCacheLifetime() {
        // One day, which is 86,400,000 milliseconds.
        return DateUtils.DAY_IN_MILLIS;
    }

    @Override protected String getDefaultCacheKey() {
        return getClass().getName();
    }

    @Inject
    public ConfigProvider(@NonNull Context context) {
        super(McpConfigs.class);
        this.context = context;
        // The database read runs on the thread that constructs this provider.
        configs = getConfigsFromDB();
    }

    @NonNull
    public McpConfigs getConfigs() {
        return configs;
    }

    @NonNull
    private McpConfigs getConfigsFromDB() {
        McpConfigs configsFromDB;
        try {
            configsFromDB = (McpConfigs) getDao().queryForSingle();
            if (configsFromDB == null) {
                configsFromDB = getDefaultConfigs();
            }
        } catch (Exception exception) {
            Logger.e(getClass().getName(), exception.getMessage(), exception);
            configsFromDB = getDefaultConfigs();
        }

        return configsFromDB;
    }

    public void syncWithServer() throws ServerException {
        try {
            configs = DependencyGraphContainer.graph().getApiServer().config("fines");
            // A config counts as valid when its compatibility is non-null; otherwise the bundled
            // default is used and stored.
            if (configs == null || !isConfigsValid(configs)) {
                configs = getDefaultConfigs();
            }
            // Removing old rows first means the single-row read in getConfigsFromDB finds only the
            // config stored here.
            getDao().deleteAll();
            getDao().create(configs);
        } catch (Exception exception) {
            Logger.e(getClass().getName(), exception.getMessage(), exception);
            if (configs == null) {
                configs = getDefaultConfigs();
            }
        }
    }

    private boolean isConfigsValid(@NonNull McpConfigs configs) {
        return configs.getCompatibility() != null;
    }

    @NonNull
    private McpConfigs getDefaultConfigs() throws NullPointerException {
        Payload<McpConfigs> configsPayload = FileUtil.getObjectFromRawFile(context, R.raw.default_config,
                new TypeToken<Payload<McpConfigs>>() {
                }.getType());

        // Java assertions are off unless enabled, so these checks usually do not run, and a null
        // payload fails with NullPointerException on getPayload.
        assert configsPayload != null;
        McpConfigs result = configsPayload.getPayload();
        assert result != null;
        return result;
    }
}
