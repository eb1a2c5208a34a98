/*
 * Gson type token that keeps the generic type List<QuizAnswer> available at runtime.
 */
package com.telrolin.timeclock.activity;

import com.telrolin.rest.model.quizzes.QuizAnswer;

import java.util.List;

class QuizAnswerListTypeToken extends com.google.gson.reflect.TypeToken<List<QuizAnswer>> {
    public QuizAnswerListTypeToken() {}
}
