// Stand-in for xUtils 2's WhereBuilder: a WHERE clause whose values are bound as parameters.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder
{
    private final StringBuilder sql = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    public static WhereBuilder b(String column, String op, Object value)
    {
        return new WhereBuilder().add("", column, op, value);
    }

    public WhereBuilder and(String column, String op, Object value)
    {
        return add(" AND ", column, op, value);
    }

    /**
     * Package-private in this stub, whereas xUtils 2 declares or() public; Selector.or still
     * reaches it from this package.
     */
    WhereBuilder or(String column, String op, Object value)
    {
        return add(" OR ", column, op, value);
    }

    private WhereBuilder add(String join, String column, String op, Object value)
    {
        sql.append(join).append('"').append(column).append('"');
        if (value == null)
            sql.append("=".equals(op) ? " IS NULL" : "!=".equals(op) || "<>".equals(op) ? " IS NOT NULL" : " " + op + " NULL");
        else
        {
            sql.append(' ').append(op).append(" ?");
            args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
        }
        return this;
    }

    public String[] getArgs()
    {
        return args.toArray(new String[0]);
    }

    @Override
    public String toString()
    {
        return sql.toString();
    }
}
