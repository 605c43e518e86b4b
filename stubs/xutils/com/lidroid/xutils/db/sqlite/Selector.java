// Stand-in for xUtils 2's Selector: the entity class to read and the WHERE clause.
package com.lidroid.xutils.db.sqlite;

public class Selector
{
    private final Class<?> entityType;
    private WhereBuilder whereBuilder = new WhereBuilder();

    private Selector(Class<?> entityType)
    {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType)
    {
        return new Selector(entityType);
    }

    public Selector where(String column, String op, Object value)
    {
        whereBuilder = WhereBuilder.b(column, op, value);
        return this;
    }

    public Selector and(String column, String op, Object value)
    {
        whereBuilder.and(column, op, value);
        return this;
    }

    public Selector or(String column, String op, Object value)
    {
        whereBuilder.or(column, op, value);
        return this;
    }

    public Class<?> getEntityType()
    {
        return entityType;
    }

    public WhereBuilder getWhereBuilder()
    {
        return whereBuilder;
    }
}
