/*
 * Turns every Retrofit response body into a ProductResponse, whatever return type the call
 * declares. The factory hands out one shared stateless converter, which reads the body as text and
 * checks its numeric "success" field. When that field is 1, Gson maps the whole body onto
 * ProductResponse. Otherwise the converter returns an empty ProductResponse marked with success
 * "0".
 */
package com.belnemex.belgomla.Utilities;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.belnemex.belgomla.network.ProductResponse;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class SubsectionJsonConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        // The type and annotations are ignored, so any call built with this factory gets the
        // ProductResponse converter.
        return JsonConverter.INSTANCE;
    }

    static final class JsonConverter implements Converter<ResponseBody, ProductResponse> {
        static final JsonConverter INSTANCE = new JsonConverter();

        @Override
        public ProductResponse convert(ResponseBody value) throws IOException {
            // The body can be read only once, so it is kept as a String and parsed twice: first
            // for the success flag, then by Gson.
            String responseBodyString = value.string();
            JsonObject jsonObject = new JsonParser().parse(responseBodyString).getAsJsonObject();
            ProductResponse pr;
            Gson gson = new Gson();
            // The body must be a JSON object with a numeric "success" field; for example,
            // {"success":1,...} is fully parsed, while {"success":0} becomes an empty response
            // with success "0".
            if (jsonObject.get("success").getAsInt() == 1) {
                System.out.println("error null");
                System.out.println(responseBodyString);
                pr = gson.fromJson(responseBodyString,ProductResponse.class);
            } else { //error
                System.out.println("there is error");
                pr = new ProductResponse();
                pr.setSuccess("0");
            }
            return pr;
        }


    }
}
