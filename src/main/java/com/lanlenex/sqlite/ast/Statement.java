package com.lanlenex.sqlite.ast;

import com.lanlenex.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class Statement {
    /**
     * Insertion order decides the column order and the bind index of each value.
     */
    protected List<Pair<String, Object>> parameters = new ArrayList<>();

    /**
     * Add a parameter.
     *
     * @param name The name of the parameter.
     * @param x    The object to bind.
     */
    public void addParameter(String name, Object x) {
        // Duplicate names are kept as separate entries.
        parameters.add(new Pair<>(name, x));
    }
}
