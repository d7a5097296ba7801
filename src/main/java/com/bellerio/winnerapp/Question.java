/*
 * Parcelable quiz question. writeToParcel writes the text, the choices and the id in that order,
 * and CREATOR reads them back in the same order through the constructor, so the two must change
 * together.
 */
package com.bellerio.winnerapp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One quiz question with its choices; sent to the quiz screen in an Intent.
 */
public class Question implements Parcelable {
    public String question;
    public ArrayList<String> choices;
    public int id;

    public Question(String question, ArrayList<String> choices, int id) {
        this.question = question;
        this.choices = choices;
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public ArrayList<String> getChoices() {
        return choices;
    }

    public int getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(question);
        dest.writeStringList(choices);
        dest.writeInt(id);
    }

    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, which keeps these reads in the order
            // writeToParcel wrote them.
            return new Question(in.readString(), in.createStringArrayList(), in.readInt());
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };
}
