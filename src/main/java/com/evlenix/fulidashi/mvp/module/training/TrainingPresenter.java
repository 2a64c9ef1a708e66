/*
 * Declares an empty public class with no fields or methods.
 */
package com.evlenix.fulidashi.mvp.module.training;

public class TrainingPresenter {
}
