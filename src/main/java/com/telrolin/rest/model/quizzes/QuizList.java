package com.telrolin.rest.model.quizzes;

import java.io.Serializable;

import v4.b_2;

public class QuizList implements Serializable {

    /**
     * The array is null until assigned, not empty.
     */
    @b_2("quizzes")
    public Quiz[] quizzes;
}
