/*
 * Central client for the server API: the constructor builds an OkHttp client and a Retrofit proxy,
 * and getInstance shares one instance across the app. Screens call showLoadingDialog before
 * enqueueing a request, and each response or failure handler dismisses loadingDialog, then either
 * hands parsed data to a listener or calls showErrorDialog. Replies are JSON objects with a
 * numeric success flag, a data payload on success and a message on failure. buildJwt signs a
 * timestamp with secretKey, which stays null until the loaded user supplies it.
 */
package app.winner.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.bellerio.winnerapp.Question;
import com.bellerio.winnerapp.R;
import com.bellerio.winnerapp.User;
import com.bellerio.winnerapp.WinnerApplication;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import io.jsonwebtoken.JwtBuilder;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public interface SaveInfoListener {

    }

    public interface GiftRequestsListener {

    }

    public interface RegisterListener {

    }

    public interface ExtraPointsListener {

    }

    public interface ReferralListener {

    }

    public interface ApiNoticeMarker {

    }

    public interface AnswerListener {

    }


    public interface OnResultListener {
        public void onResult(String result, boolean success);
    }


    public interface UserInfoCallback {
        public void onUserLoaded(User user);
    }

    public static interface MissionCategoryCallback {

    }

    /**
     * fetchQuestions calls this only when the reply's success flag is 1; on a server-side failure
     * the error dialog is shown instead and the callback is never invoked.
     */
    public static interface QuestionsCallback {
        public void onQuestionsLoaded(ArrayList<Question> questions);
    }

    public static interface MissionCallback
    {
        
    }
    
    /**
     * Retrofit proxy for OfferApi, built once in the constructor; other classes enqueue calls on
     * it directly.
     */
    public OfferApi service;
    /**
     * Signing key for buildJwt, null until UserInfoCallbackImpl copies it from the loaded user, so
     * buildJwt needs it set first.
     */
    public String secretKey;
    public static ApiClient instance = null;
    /**
     * Holds the most recently shown loading dialog; request handlers dismiss it through this
     * field, so showLoadingDialog must run before the call it covers is enqueued.
     */
    public AlertDialog loadingDialog;

    public ApiClient() {
        // Every request shares one-minute connect, read and write timeouts, and a timeout reaches
        // onFailure like any other I/O error.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                // An HTTP error status has no body for the callbacks to read, so it fails the call:
                // each callback's onFailure then shows the connection problem.
                .addInterceptor(chain -> {
                    okhttp3.Response response = chain.proceed(chain.request());
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("HTTP " + response.code());
                    }
                    return response;
                })
                .connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(1, TimeUnit.MINUTES).build();

        Gson gson = new GsonBuilder()
                .create();

        // The system property winnerapp.api.url overrides the default; Retrofit resolves
        // OfferApi's relative paths against this base, which must end with a slash.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("winnerapp.api.url", "http://203.0.113.10:8080/Api/"))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        service = retrofit.create(OfferApi.class);

    }

    /**
     * The dialog can't be dismissed by tapping outside; OK just closes it, and the contact button
     * tries the configured links.
     */
    public void showErrorDialog(Context context, String message)
    {
        AlertDialog.Builder errorDialogBuilder = new AlertDialog.Builder(context);
        errorDialogBuilder.setMessage(message)
                .setTitle(R.string.note_title)
                .setCancelable(false)
                .setNegativeButton(R.string.ok, null)
                .setPositiveButton(R.string.contact_us, new DialogInterface.OnClickListener() {

                    String facebook = "fb://page/123456789012345,https://www.facebook.com/123456789012345";

                    // Opens the first link that some installed app can handle
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Parts are tried in order and the loop stops at the first one an
                        // installed activity can resolve; if none resolves, the tap only closes
                        // the dialog.
                        for (String s : facebook.split(",")) {
                            Uri uri = Uri.parse(s);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                                context.startActivity(intent);
                                break;
                            }
                        }
                    }
                })
                .show();
    }

    /**
     * Not cancelable, so it stays up until a response or failure handler dismisses it through
     * loadingDialog.
     */
    public void showLoadingDialog(Context context)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(R.layout.layout_loading_dialog);
        loadingDialog = builder.create();
        loadingDialog.show();
    }

    /**
     * Requests questions in the app's current language with the given token; Retrofit on Android
     * delivers the reply on the main thread, which is why the handlers can touch dialogs directly.
     */
    public void fetchQuestions(String authToken, Context context, QuestionsCallback questionsCallback) {
        showLoadingDialog(context);
        WinnerApplication application = (WinnerApplication) context.getApplicationContext();
        Call<JsonObject> call = service.getQuestions(authToken, application.lang);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                loadingDialog.dismiss();
                Gson gson = new Gson();
                // The body is serialized back to text and reparsed into a fresh JsonObject before
                // its fields are read.
                String res = response.body().toString();
                JsonObject result = gson.fromJson(res, JsonObject.class);
                // A success value of 1 means data holds an array of question objects; any other
                // value falls through to showing the server's message.
                if (result.get("success").getAsInt() == 1) {
                    ArrayList<JsonObject> jsonObjects = gson.fromJson(result.get("data").toString(),
                            new TypeToken<ArrayList<JsonObject>>(){}.getType());
                    ArrayList<Question> questions = new ArrayList<>();
                    for (JsonObject questionJson : jsonObjects) {
                        // Each question's choices field is a JSON array encoded as a string, so it
                        // is parsed a second time; for example "[\"a\",\"b\",\"c\"]" yields three
                        // strings, which are then shuffled so the answer order differs on every
                        // load.
                        ArrayList<String> choices = gson.fromJson(questionJson.get("choices").getAsString(),
                                new TypeToken<ArrayList<String>>(){}.getType());
                        Collections.shuffle(choices);
                        questions.add(new Question(questionJson.get("question").getAsString(),
                                choices, questionJson.get("id").getAsInt()));
                    }

                    if (questionsCallback != null) {
                        questionsCallback.onQuestionsLoaded(questions);
                    }
                } else {
                    showErrorDialog(context, result.get("message").getAsString());
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                loadingDialog.dismiss();
                showErrorDialog(context, context.getResources().getString(R.string.connection_problem));
            }
        });
    }

    // HS256 token carrying the current GMT time as "request_date"
    public final String buildJwt() {
        // ZZ prints an RFC 822 offset, which is always +0000 here because the zone is GMT, and the
        // year has only two digits.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yy HH:mm:ssZZ");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = dateFormat.format(new Date());
        SignatureAlgorithm sa = SignatureAlgorithm.HS256;
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        byte[] apiKeySecretBytes = secretKey.getBytes();

        JwtBuilder builder = Jwts.builder()
                .claim("request_date", date)
                .signWith(sa, apiKeySecretBytes);
        return builder.compact();
    }

    /**
     * Created lazily on first call and reused afterwards, so the secretKey and loadingDialog set
     * through one caller are seen by all others.
     */
    public static ApiClient getInstance() {
        if (instance == null)
            instance = new ApiClient();
        return instance;
    }
}
