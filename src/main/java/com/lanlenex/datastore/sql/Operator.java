package com.lanlenex.datastore.sql;

/**
 * The operator of a {@link Condition}, written between its two parenthesised operands.
 */
public enum Operator implements SqlFragment {
    AND(" and "),
    OR(" or "),
    EQUALS("="),
    NEQ("<>"),
    IS(" is "),
    ISNOT(" is not "),
    IN(" in "),
    LESS("<"),
    LEQ("<="),
    GREATER(">"),
    GEQ(">=");

    private final String sql;

    Operator(String sql) {
        this.sql = sql;
    }

    @Override
    public void write(SqlBuilder builder) {
        builder.append(sql);
    }
}
