/*
 * Names the two kinds of log explainer: trigger and exercise.
 */
package com.teldatia.explainers;

public enum LogExplainerType {
    TRIGGER,
    EXERCISE
}
