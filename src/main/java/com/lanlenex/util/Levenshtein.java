package com.lanlenex.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Operates with distance between two sequences via Levenshtein algorithm.
 */
public class Levenshtein {
    /**
     * Static helper only; the private constructor keeps it from being instantiated.
     */
    private Levenshtein() {
    }

    /**
     * Substitution cost: 0 when ObjectUtils.equal holds, else 1, so a replace costs the same as
     * one insert or delete.
     */
    static int mismatchCost(Object o1, Object o2) {
        return notEqualCost(o1, o2);
    }

    static int minOf(int i1, int i2, int i3) {
        return minOfThree(i1, i2, i3);
    }

    private static <T> int notEqualCost(T o1, T o2) {
        return ObjectUtils.equal(o1, o2) ? 0 : 1;
    }

    /**
     * Composes common sequence alignment of given input sequences.
     * The result can provides both the distance between sequences and
     * the edit operations needed to convert one sequence into another.
     *
     * @param left the first (left) sequence
     * @param right the second (right) sequence
     * @param <T> a type of the sequential items
     * @return the alignment
     */
    public static <T> Alignment<T> align(List<T> left, List<T> right) {
        return new Alignment<>(left, right);
    }

    /**
     * Composes common sequence alignment of given input sequences.
     * The result can provides both the distance between sequences and
     * the edit operations needed to convert one sequence into another.
     *
     * @param left the first (left) sequence
     * @param right the second (right) sequence
     * @param <T> a type of the sequential items
     * @return the alignment
     */
    public static <T> Alignment<T> alignArrays(T[] left, T[] right) {
        // Arrays.asList wraps each array as a fixed-size list, so this gives the same result as
        // align.
        return align(Arrays.asList(left), Arrays.asList(right));
    }

    private static int minOfThree(int i1, int i2, int i3) {
        return i1 < i2 ? Math.min(i1, i3) : Math.min(i2, i3);
    }

    /**
     * Performs sequence alignment and provides related results.
     *
     * @param <T> a type of sequence items
     */
    public static class Alignment<T> {
        private final List<T> left;
        private final List<T> right;
        private final int[][] matrix;
        private List<Edit<T>> edits;

        /**
         * The full table is filled eagerly, (left.size()+1) x (right.size()+1) ints. Row 0 and
         * column 0 are the costs of building from or deleting down to an empty prefix. Example:
         * left [a,b], right [b] gives rows [0,1], [1,1], [2,1], so the distance is 1.
         */
        private Alignment(List<T> left, List<T> right) {
            this.left = left;
            this.right = right;
            matrix = new int[left.size() + 1][right.size() + 1];
            for (int i = 0; i <= left.size(); ++i) {
                matrix[i][0] = i;
            }
            for (int j = 1; j <= right.size(); j++) {
                matrix[0][j] = j;
            }

            /*
             * This is the distance: the number of the respective operations of the sequence transformation.
             * At every [i, j] we have the distance from the substring 1..i to the substring 1..j
             */
            for (int i = 1; i <= left.size(); i++) {
                for (int j = 1; j <= right.size(); j++) {
                    matrix[i][j] = minOf(
                            matrix[i - 1][j] + 1,
                            matrix[i][j - 1] + 1,
                            matrix[i - 1][j - 1] + mismatchCost(left.get(i - 1), right.get(j - 1)));
                }
            }
        }

        /**
         * Recurses before adding, so edits come out start-to-finish. Ties are broken in the order
         * delete, insert, replace, equals. At [i, j] centerline is j-1, so insert, replace and
         * equals record the index of the item in right, and delete records j, the index it sat
         * before. Example: [a,b] against [b] yields DELETE@0: a, then EQUALS@0: b. Recursion depth
         * can reach left.size()+right.size().
         */
        private void backtrack(List<Edit<T>> edits, int centerline, int i, int j) {
            // At [0, 0] no branch matches, which ends the recursion.
            if (i > 0 && matrix[i - 1][j] + 1 == matrix[i][j]) {
                backtrack(edits, centerline, i - 1, j);
                edits.add(new Edit<>(centerline + 1, Operator.DELETE, left.get(i - 1)));
            } else if (j > 0 && matrix[i][j - 1] + 1 == matrix[i][j]) {
                backtrack(edits, centerline - 1, i, j - 1);
                edits.add(new Edit<>(centerline, Operator.INSERT, right.get(j - 1)));
            } else if (i > 0 && j > 0 && matrix[i - 1][j - 1] + 1 == matrix[i][j]) {
                backtrack(edits, centerline - 1, i - 1, j - 1);
                edits.add(new Edit<>(centerline, Operator.REPLACE, right.get(j - 1)));
            } else if (i > 0 && j > 0 && matrix[i - 1][j - 1] == matrix[i][j]) {
                backtrack(edits, centerline - 1, i - 1, j - 1);
                edits.add(new Edit<>(centerline, Operator.EQUALS, left.get(i - 1)));
            }
        }

        public int getDistance() {
            return matrix[left.size()][right.size()];
        }

        /**
         * Provides a collection of edits in the natural order (start-to-finish).
         */
        public List<Edit<T>> getEdits() {
            // Computed on the first call only; later calls return the same list.
            if (edits == null) {
                edits = new ArrayList<>();
                backtrack(edits, right.size() - 1, left.size(), right.size());
            }
            return edits;
        }
    }

    /**
     * Describes the minimum distance operator for the Levenshtein algorithm
     */
    public static enum Operator {
        EQUALS,
        INSERT,
        DELETE,
        REPLACE
    }

    /**
     * Forms an edit operation for
     * the left-to-right sequence alignment.
     *
     * @param <T> a type of affected items
     */
    public static class Edit<T> {
        private final int position;
        private final Operator operator;
        private final T item;

        public Edit(int position, Operator operator, T item) {
            this.position = position;
            this.operator = operator;
            this.item = item;
        }

        public T getItem() {
            return item;
        }

        public int getPosition() {
            return position;
        }

        public Operator getOperator() {
            return operator;
        }

        @Override
        public String toString() {
            return operator + "@" + position + ": " + item;
        }
    }
}
