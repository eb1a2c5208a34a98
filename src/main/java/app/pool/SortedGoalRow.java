/*
 * A goal row for a linear solver that keeps its variables in pivots, ordered by ascending id,
 * where each variable carries a nine-value strength vector. updateFromRow substitutes another
 * row's definition into the goal, adding, updating or dropping variables. pickPivot then chooses
 * the variable with the lowest vector from those left. The single cursor is shared scratch state:
 * each method points it at a variable before reading or writing that variable's values.
 */
package app.pool;

import app.camera.util.FragmentTransactions;
import app.camera.util.StringUtils;

import cache.RowCache;

import java.util.Arrays;
import java.util.Comparator;

public final class SortedGoalRow extends LinearRow {
    /**
     * Reused by every method, each of which sets cursor.entry before use.
     */
    public RowCursor cursor;

    public SolverVariable[] pivots;
    public SolverVariable[] sortedPivots;
    /**
     * Number of live entries at the front of pivots; any slots beyond it are ignored.
     */
    public int size;

    public SortedGoalRow(RowCache cache) {
        super(cache);
    }

    @Override
    public boolean isEmpty() {
        return size == 0;
    }

    // Picks the entry with the lowest strength vector, comparing values from index 8 down.
    @Override
    public SolverVariable pickPivot(boolean[] unrestricted) {
        int pivot = -1;

        for (int i = 0; i < size; i++) {
            SolverVariable entry = pivots[i];
            // Variables flagged as unrestricted are never chosen.
            if (unrestricted[entry.id]) {
                continue;
            }

            RowCursor entryCursor = cursor;
            entryCursor.entry = entry;

            boolean found = false;
            // Example: a first candidate with values[8]=0 and values[7]=-1 is taken. A later
            // candidate with values[8]=0 and values[7]=-2 replaces it, because -2 < -1 is the
            // first difference found when scanning downward.
            if (pivot == -1) {
                // First candidate: taken only if its highest non-zero value is negative.
                int k = 8;
                while (true) {
                    if (k < 0) {
                        break;
                    }

                    SolverVariable entry1 = cursor.entry;
                    float result = entry1.values[k];
                    if (result > 0f) {
                        break;
                    } else if (result < 0f) {
                        found = true;
                        break;
                    }

                    k--;
                }
            } else {
                // A later candidate wins only if it is lexicographically below the current pivot,
                // whose vector is already negative, so the chosen pivot always has a negative
                // highest non-zero value.
                SolverVariable entry1 = cursor.entry;
                SolverVariable entry2 = pivots[pivot];
                int k = 8;
                while (true) {
                    if (k < 0) {
                        break;
                    }

                    float v1 = entry2.values[k];
                    float v2 = entry1.values[k];

                    if (v2 == v1) {
                        k--;
                        continue;
                    }
                    if (v2 < v1) {
                        found = true;
                    }
                    break;
                }
            }

            if (found) {
                pivot = i;
            }
        }

        // null means no eligible variable had a negative vector.
        if (pivot == -1) {
            return null;
        }

        return pivots[pivot];
    }

    @Override
    public void updateFromRow(SolverSystem system, LinearRow row, boolean getLeft) {
        // A row without a defining variable contributes nothing to the goal.
        SolverVariable variable = row.variable;
        if (variable == null) {
            return;
        }

        LinearRow.Entries varEntries = row.entries;
        int size = varEntries.size();
        // Each term coefficient*entry of the row is substituted by adding the defining variable's
        // vector, scaled by the coefficient, to that entry's vector.
        for (int i = 0; i < size; i++) {
            SolverVariable entry = varEntries.getVariable(i);
            float value = varEntries.getValue(i);

            RowCursor cursor = this.cursor;
            cursor.entry = entry;

            if (entry.inGoal) {
                float[] target = cursor.entry.values;
                float[] source = variable.values;

                // Entries whose values all vanish are dropped from the goal.
                boolean remove = true;
                for (int j = 0; j < 9; j++) {
                    float updated = target[j] + source[j] * value;
                    // Results below 1e-4 in magnitude snap to zero: 0.5 plus 1 times -0.50005
                    // gives -0.00005, which is stored as 0.
                    if (Math.abs(updated) < 1e-4f) {
                        this.cursor.entry.values[j] = 0f;
                    } else {
                        this.cursor.entry.values[j] = updated;
                        remove = false;
                    }
                }

                if (remove) {
                    SolverVariable variable1 = this.cursor.entry;
                    removeEntry(variable1);
                }
            } else {
                // A variable not yet in the goal has its vector overwritten with the scaled one
                // rather than added to, and is then inserted in id order.
                for (int j = 0; j < 9; j++) {
                    float source = variable.values[j];
                    if (source != 0f) {
                        float updated = source * value;
                        if (Math.abs(updated) < 1e-4f) {
                            updated = 0f;
                        }
                        this.cursor.entry.values[j] = updated;
                    } else {
                        this.cursor.entry.values[j] = 0f;
                    }
                }

                addEntry(entry);
            }

            constant += row.constant * value;
        }

        // The substituted variable itself leaves the goal; if it is not present, nothing changes.
        removeEntry(variable);
    }

    public void addEntry(SolverVariable variable) {
        SolverVariable[] pivots = this.pivots;
        int count = size + 1;
        if (count > pivots.length) {
            // Capacity doubles whenever the array is full.
            int newSize = pivots.length * 2;

            pivots = Arrays.copyOf(pivots, newSize);
            this.pivots = pivots;
            this.sortedPivots = Arrays.copyOf(pivots, pivots.length * 2);
        }

        pivots[size] = variable;
        size++;
        if (size > 1) {
            // Sorting is needed only when the new id is below the previous last id. For example,
            // ids 2 and 5 plus a new 3 give 2,5,3, which is sorted to 2,3,5.
            if (pivots[size - 2].id > variable.id) {
                for (int i = 0; i < size; i++) {
                    sortedPivots[i] = pivots[i];
                }

                Arrays.sort(sortedPivots, 0, size, new VariableComparator());
                for (int i = 0; i < size; i++) {
                    pivots[i] = sortedPivots[i];
                }
            }
        }

        // updateFromRow reads inGoal to decide whether to add to a variable's vector or overwrite
        // it.
        variable.inGoal = true;
        variable.addToRow(this);
    }

    public void removeEntry(SolverVariable variable) {
        for (int i = 0; i < size; i++) {
            SolverVariable pivot = pivots[i];
            if (pivot != variable) {
                continue;
            }

            // Shifting left keeps the remaining entries in id order; a variable that is not
            // present leaves the row unchanged.
            for (int j = i; j < size - 1; j++) {
                SolverVariable[] variables = pivots;
                variables[j] = variables[j + 1];
            }

            size--;
            variable.inGoal = false;
            return;
        }
    }

    @Override
    public String toString() {
        String out = " goal -> (" + constant + ") : ";
        for (int i = 0; i < size; i++) {
            SolverVariable var = pivots[i];
            RowCursor cursor = this.cursor;
            cursor.entry = var;
            out = out + cursor + " ";
        }

        return out;
    }

    /**
     * Orders variables by ascending id, the order in which pivots is kept.
     */
    public static final class VariableComparator implements Comparator {
        @Override
        public int compare(Object first, Object second) {
            SolverVariable a = (SolverVariable) first;
            SolverVariable b = (SolverVariable) second;

            return a.id - b.id;
        }
    }

    public final class RowCursor implements Comparable {
        public SolverVariable entry;

        @Override
        public int compareTo(Object entry) {
            SolverVariable b = (SolverVariable) entry;
            return (this.entry.id - b.id);
        }

        @Override
        public String toString() {
            String info = "[ ";
            if (entry != null) {
                // Prints all nine strength values, followed by the variable itself.
                for (int i = 0; i < 9; i++) {
                    info = StringUtils.builder(info)
                            .append(entry.values[i])
                            .append(" ")
                            .toString();
                }
            }

            return FragmentTransactions.concat(info, "] ").append(entry).toString();
        }
    }
}
