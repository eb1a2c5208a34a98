/*
 * An answer value for one quiz; the camel-case quizId field is bound to the quiz_id key.
 */
package com.telrolin.rest.model.quizzes;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class QuizAnswer implements Serializable{

    @SerializedName("value")
    public String value;
    @SerializedName("quiz_id")
    public String quizId;
}
