/*
 * Wraps the quiz array under the quizzes key of a response.
 */
package com.telrolin.rest.model.quizzes;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class QuizList implements Serializable {

    @SerializedName("quizzes")
    public Quiz[] quizzes;
}
