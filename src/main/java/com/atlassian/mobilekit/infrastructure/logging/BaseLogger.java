/*
 * Routes log calls and breadcrumbs to every planted LogTree through one internal fan-out tree.
 * Each public level method delegates to that tree, whose overrides loop over an array snapshot of
 * the planted trees and call the same method on each. plant appends under a lock and republishes
 * the snapshot, so logging never locks and sees either the old or the new set of trees. With
 * nothing planted, every log call does nothing.
 */
package com.atlassian.mobilekit.infrastructure.logging;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseLogger {

    /**
     * Shared zero-length starting snapshot, so the loops run zero times before the first plant and
     * no null check is needed.
     */
    private final LogTree[] TREE_ARRAY_EMPTY = new LogTree[0];
    /**
     * List of planted trees, guarded by its own monitor; it is only touched inside plant.
     */
    private final List<LogTree> FOREST = new ArrayList<>();

    /**
     * Copy of FOREST read by every logging loop; volatile so a snapshot replaced in plant is
     * visible to other threads, and replaced rather than mutated so a loop already iterating is
     * unaffected.
     */
    private volatile LogTree[] forestAsArray = TREE_ARRAY_EMPTY;

    /**
     * Fan-out tree: each override forwards its arguments unchanged to every tree in the current
     * snapshot, skipping LogTree's own formatting, so each planted tree filters and formats for
     * itself.
     */
    private final SafeLogTree TREE_OF_SOULS = new SafeLogTree() {

        @Override public void v(String tag, String message, Object... args) {
            for (LogTree tree : forestAsArray) {
                tree.v(tag, message, args);
            }
        }

        @Override public void v(String tag, Throwable t, String message, Object... args) {
            for (LogTree tree : forestAsArray) {
                tree.v(tag, t, message, args);
            }
        }

        @Override public void d(String tag, String message, Object... args) {
            for (LogTree tree : forestAsArray) {
                tree.d(tag, message, args);
            }
        }

        @Override public void d(String tag, Throwable t, String message, Object... args) {
            for (LogTree tree : forestAsArray) {
                tree.d(tag, t, message, args);
            }
        }

        @Override public void i(String tag, String message, Object... args) {
            for (LogTree tree : forestAsArray) {
                tree.i(tag, message, args);
            }
        }

        @Override public void i(String tag, Throwable t, String message, Object... args) {
            for (LogTree tree : forestAsArray) {
                tree.i(tag, t, message, args);
            }
        }

        @Override public void w(String tag, String message, Object... args) {
            for (LogTree tree : forestAsArray) {
                tree.w(tag, message, args);
            }
        }

        @Override public void w(String tag, Throwable t, String message, Object... args) {
            for (LogTree tree : forestAsArray) {
                tree.w(tag, t, message, args);
            }
        }

        @Override public void e(String tag, String message, Object... args) {
            for (LogTree tree : forestAsArray) {
                tree.e(tag, message, args);
            }
        }

        @Override public void e(String tag, Throwable t, String message, Object... args) {
            for (LogTree tree : forestAsArray) {
                tree.e(tag, t, message, args);
            }
        }

        @Override public void wtf(String tag, String message, Object... args) {
            for (LogTree tree : forestAsArray) {
                tree.wtf(tag, message, args);
            }
        }

        @Override public void wtf(String tag, Throwable t, String message, Object... args) {
            for (LogTree tree : forestAsArray) {
                tree.wtf(tag, t, message, args);
            }
        }

        @Override public void log(String tag, LoggingPriority priority, String message, Object... args) {
            for (LogTree tree : forestAsArray) {
                tree.log(tag, priority, message, args);
            }
        }

        @Override public void log(String tag, LoggingPriority priority, Throwable t, String message, Object... args) {
            for (LogTree tree : forestAsArray) {
                tree.log(tag, priority, t, message, args);
            }
        }

        // Breadcrumbs reach only planted trees that are SafeLogTree instances; other planted trees
        // are skipped without error.
        @Override public void recordBreadcrumb(String tag, Map<String, String> metadata) {
            for (LogTree tree : forestAsArray) {
                if (tree instanceof SafeLogTree) {
                    ((SafeLogTree) tree).recordBreadcrumb(tag, metadata);
                }
            }
        }

        // Every public LogTree entry point is overridden above to forward directly, so this sink
        // is not reached through them; reaching it means an override is missing.
        @Override protected void log(LoggingPriority priority, String tag, String message, Throwable t) {
            throw new AssertionError("Missing override for log method.");
        }

        // Always true because filtering is left to each planted tree's own isLoggable.
        @Override protected boolean isLoggable(LoggingPriority priority) {
            return true;
        }
    };

    BaseLogger() {}

    public void v(String tag, String message, Object... args) {
        TREE_OF_SOULS.v(tag, message, args);
    }

    public void d(String tag, String message, Object... args) {
        TREE_OF_SOULS.d(tag, message, args);
    }

    public void d(String tag, Throwable t, String message, Object... args) {
        TREE_OF_SOULS.d(tag, t, message, args);
    }

    public void i(String tag, String message, Object... args) {
        TREE_OF_SOULS.i(tag, message, args);
    }

    public void w(String tag, String message, Object... args) {
        TREE_OF_SOULS.w(tag, message, args);
    }

    public void w(String tag, Throwable t, String message, Object... args) {
        TREE_OF_SOULS.w(tag, t, message, args);
    }

    public void e(String tag, String message, Object... args) {
        TREE_OF_SOULS.e(tag, message, args);
    }

    public void e(String tag, Throwable t, String message, Object... args) {
        TREE_OF_SOULS.e(tag, t, message, args);
    }

    public void wtf(String tag, Throwable t, String message, Object... args) {
        TREE_OF_SOULS.wtf(tag, t, message, args);
    }

    /**
     * Gives callers the fan-out tree, for overloads this class does not wrap, such as log with an
     * explicit priority.
     */
    public LogTree asTree() {
        return TREE_OF_SOULS;
    }

    /**
     * Planting the same tree twice is not rejected, so that tree then receives every message
     * twice.
     */
    public void plant(LogTree tree) {
        if (tree == null) {
            throw new NullPointerException("tree == null");
        }
        // Rejects the fan-out tree itself, since it would forward every call back to itself
        // without end.
        if (tree == TREE_OF_SOULS) {
            throw new IllegalArgumentException("Cannot plant Timber into itself.");
        }

        synchronized (FOREST) {
            FOREST.add(tree);
            // Rebuilds the snapshot inside the lock so concurrent plants each publish an array
            // holding all earlier additions.
            forestAsArray = FOREST.toArray(new LogTree[FOREST.size()]);
        }
    }
}
