/*
 * Builds an SQL CASE expression from an optional subject, an ordered list of WHEN/THEN pairs and
 * an optional ELSE, and renders it through write. Each part renders itself into the same builder.
 * Every keyword is written with its own leading space, so the output reads " case[subject]
 * when<cond> then<result> ... [else<result>] end".
 */
package com.lanlenex.datastore.sql;

import java.util.ArrayList;
import java.util.List;

/**
 * <code>CASE</code> expression.
 */
public class CaseExpression implements Expression {
    /**
     * When set, the output is the simple CASE form, which compares this value against each WHEN.
     * When null, each WHEN is a standalone condition.
     */
    private Expression subject;
    private Expression elseResult;
    /**
     * Pairs are written in the order addWhen was called.
     */
    private final List<WhenClause> whens = new ArrayList<WhenClause>();

    public void addWhen(Expression condition, Expression result) {
        // getClass() on a null argument throws NullPointerException, so a bad pair is rejected
        // here rather than when the SQL is written.
        condition.getClass();
        result.getClass();
        whens.add(new WhenClause(condition, result));
    }

    public void setSubject(Expression subject) {
        this.subject = subject;
    }

    public void setElse(Expression elseResult) {
        this.elseResult = elseResult;
    }

    @Override
    public void write(SqlBuilder builder) {
        builder.append(" case");
        if (subject != null) {
            subject.write(builder);
        }
        for (WhenClause cond : whens) {
            builder.append(" when");
            WhenClause.getCondition(cond).write(builder);
            builder.append(" then");
            WhenClause.getResult(cond).write(builder);
        }
        if (elseResult != null) {
            builder.append(" else");
            elseResult.write(builder);
        }
        // With no WHEN pairs added, the output is just " case end", plus the subject if one is
        // set.
        builder.append(" end");
    }

    @Override
    public String toString() {
        return SqlBuilder.toSql(this);
    }

    private static class WhenClause {
        private final Expression condition;
        private final Expression result;

        WhenClause(Expression condition, Expression result) {
            this.condition = condition;
            this.result = result;
        }

        static Expression getCondition(WhenClause clause) {
            return clause.condition;
        }

        static Expression getResult(WhenClause clause) {
            return clause.result;
        }
    }
}
