package app.concurrent;

/**
 * Hands out steps in order; a Dispatcher built from one (kind 19) keeps its own counter from 0.
 */
public final class Sequencer {
}
