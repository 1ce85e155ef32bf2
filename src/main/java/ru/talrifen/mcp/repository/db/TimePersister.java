/*
 * ORMLite persister that stores Time values in a LONG column as milliseconds, writing through
 * getMilliseconds and reading back through the Time(long) constructor; one shared instance is
 * used.
 */
package ru.talrifen.mcp.repository.db;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.BaseDataType;
import com.j256.ormlite.support.DatabaseResults;

import java.sql.SQLException;

import ru.tinkoff.core.model.time.Time;

public class TimePersister extends BaseDataType {

    private static final TimePersister INSTANCE = new TimePersister();

    private TimePersister() {
        // Registers this persister for fields of type Time.
        super(SqlType.LONG, new Class[]{Time.class});
    }

    public static TimePersister getSingleton() {
        return INSTANCE;
    }

    @Override
    public Object parseDefaultString(FieldType fieldType, String defaultStr)
            throws SQLException {
        // Default values given as strings in field annotations are rejected for Time fields.
        throw new SQLException("Default string doesn't work");
    }

    @Override
    public Object resultToJava(FieldType fieldType, DatabaseResults results, int columnPos)
            throws SQLException {
        Long val = results.getLong(columnPos);
        if (null == val)
            return null;
        return new Time(val);
    }

    @Override
    public Object javaToSqlArg(FieldType fieldType, Object javaObject) throws SQLException {
        // A null Time is written as SQL NULL.
        if (null == javaObject)
            return null;

        // Any non-Time object passed here fails with ClassCastException.
        return ((Time)javaObject).getMilliseconds();
    }

    @Override
    public Object resultToSqlArg(FieldType fieldType, DatabaseResults results, int columnPos)
            throws SQLException {
        // This always throws, so any ORMLite path that calls it for a Time column fails with
        // SQLException.
        throw new SQLException("Not implemented yet");
    }
}
