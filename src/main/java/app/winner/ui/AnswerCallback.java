/*
 * Retrofit callback for the check-answer request, built by CheckAnswerClickListener with a handler
 * for the chosen card. On a reply it parses the body as a JSON object and passes the outcome to
 * that ChoiceResultHandler. On a transport failure it shows the connection error and resets the
 * check button and progress bar.
 */
package app.winner.ui;

import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.bellerio.winnerapp.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Unlike the other callbacks, no loading dialog is dismissed here. The listener must be a
 * ChoiceResultHandler. Any "success" other than 1 reports a wrong answer with 0 coins.
 */
public class AnswerCallback implements Callback<JsonObject>  {
    public final ApiClient apiService;
    public final ApiClient.AnswerListener listener;
    public final Context context;
    public AnswerCallback(ApiClient apiClient, ApiClient.AnswerListener object, Context context){
        this.apiService = apiClient;
        this.listener = object;
        this.context = context;
    }
    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        // On a failure the error is shown and the result handler is never called; the check
        // button is enabled again, so that the answer can be checked once more.
        apiService.showErrorDialog(context,context.getResources().getString(R.string.connection_problem));
        ChoiceResultHandler handler = (ChoiceResultHandler) listener;
        handler.adapter.checkProgressBar.setVisibility(View.INVISIBLE);
        handler.adapter.checkAnswerButton.setEnabled(true);
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // The body is turned back into text and parsed again with Gson; a reply of
        // {"success":1,"coins":25} leads to onChoiceResult(true, 25).
        String json = response.body().toString();
        JsonObject jobject = new Gson().fromJson(json,JsonObject.class);
        if(this.listener!=null) {
            // The coins field is read only for a success reply; a wrong answer never reads it.
            if(jobject.get("success").getAsInt()==1)
                ((ChoiceResultHandler) listener).onChoiceResult(true,jobject.get("coins").getAsInt());
                else ((ChoiceResultHandler) listener).onChoiceResult(false,0);
        }
    }
}
