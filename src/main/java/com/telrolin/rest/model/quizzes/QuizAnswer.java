package com.telrolin.rest.model.quizzes;

import java.io.Serializable;

import v4.b_2;

public class QuizAnswer implements Serializable{

    @b_2("value")
    public String value;
    /**
     * The field name quizId differs from its tag "quiz_id".
     */
    @b_2("quiz_id")
    public String quizId;
}
