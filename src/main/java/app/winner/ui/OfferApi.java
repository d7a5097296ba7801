/*
 * Declares the Retrofit endpoints the app calls. Each is a form-encoded POST that returns the raw
 * JSON object, so the callback reads fields such as success and message itself.
 */
package app.winner.ui;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * The paths are relative, so the base URL comes from the Retrofit instance that builds this
 * interface; every method sends lang as a form field.
 */
public interface OfferApi {

    /**
     * Authenticated calls carry the token in the auth-token header; only some also add an Accept:
     * application/json header.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("offers")
    Call<JsonObject> getOffers(@Header("auth-token")String token, @Field("category_id")int category_id, @Field("lang") String lang);

    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("offer_categories")
    Call<JsonObject> getOfferCategories(@Header("auth-token")String token, @Field("lang") String lang);

    /**
     * The jwt argument goes in the form field jt, as in getStickyAchievedOffer.
     */
    @FormUrlEncoded
    @POST("extraPoints")
    Call<JsonObject> claimExtraPoints(@Header("auth-token")String token, @Field("extraPointsId")int extraPointsId, @Field("jt")String jwt, @Field("lang") String lang);

    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("questions")
    Call<JsonObject> getQuestions(@Header("auth-token")String token, @Field("lang") String lang);

    @FormUrlEncoded
    @POST("achievedOffer")
    Call<JsonObject> getAchievedOffer(@Header("auth-token")String token, @Field("offerId")int offerId, @Field("lang") String lang);

    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("checkAnswer")
    Call<JsonObject> checkAnswer(@Header("auth-token")String token, @Field("question_id")int question_id, @Field("answer")String answer, @Field("lang") String lang);

    @FormUrlEncoded
    @POST("stickyAchievedOffer")
    Call<JsonObject> getStickyAchievedOffer(@Header("auth-token")String token, @Field("offerId")int offerId, @Field("jt")String jwt, @Field("lang") String lang);

    /**
     * Sends the name, email, paypal, pubg_id and freefire_id values plus lang as separate form
     * fields, under the auth-token header.
     */
    @FormUrlEncoded
    @POST("updateInfo")
    Call<JsonObject> updateInfo(@Header("auth-token")String token, @Field("name")String name, @Field("email")String email, @Field("paypal")String paypal, @Field("pubg_id")String pubg_id, @Field("freefire_id")String freefire_id, @Field("lang") String lang);

    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("giftRequests")
    Call<JsonObject> getGiftRequests(@Header("auth-token")String token, @Field("lang") String lang);

    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("referral")
    Call<JsonObject> submitReferral(@Header("auth-token")String token, @Field("referral_code")String code, @Field("lang") String lang);

    /**
     * registerAndroid and login carry no auth-token header; they send the uuid field, and login
     * also sends the fcm value and the Android version.
     */
    @FormUrlEncoded
    @POST("registerAndroid")
    Call<JsonObject> registerAndroid(@Field("uuid") String uuid,  @Field("lang") String lang);

    @FormUrlEncoded
    @POST("login")
    Call<JsonObject> login(@Field("uuid") String uuid, @Field("fcm") String fcm, @Field("android_version") String androidVersion,  @Field("lang") String lang);

}
