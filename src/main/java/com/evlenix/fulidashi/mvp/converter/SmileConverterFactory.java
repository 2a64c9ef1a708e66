/*
 * Turns each response body into the declared return type by unwrapping a server envelope whose
 * Content field holds JSON as a string. responseBodyConverter works out the raw class once per
 * type. The lambda it returns then reads the body, parses the envelope with Gson, turns Content
 * into a tree through parse, and deserialises only the part that fits the target. Callers
 * therefore get null, not an exception, when Content is missing or has the wrong shape.
 */
package com.evlenix.fulidashi.mvp.converter;

import com.evlenix.fulidashi.mvp.module.BaseResponse;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 把服务器的外壳 {IsSuccess, Content(JSON字符串), Exception, IsPower, Warning} 转成接口要的类型：
 * Map 原样返回外壳，List 解析 Content 数组，BaseResponse 子类解析 Content 后带上外壳字段，其他类型解析 Content。
 */
public class SmileConverterFactory extends Converter.Factory {
    private final Gson gson = new Gson();

    public static SmileConverterFactory create() {
        return new SmileConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        // For a generic type such as List<Foo> the raw class is List; a plain Class is used as it
        // is.
        final Class<?> raw = type instanceof ParameterizedType
                ? (Class<?>) ((ParameterizedType) type).getRawType() : (Class<?>) type;
        return (Converter<ResponseBody, Object>) body -> {
            String json = body.string();
            // A target of Object also gets the whole envelope, which Gson builds as maps and
            // lists.
            if (Map.class.isAssignableFrom(raw) || raw == Object.class) {
                return gson.fromJson(json, type);
            }
            BaseResponse envelope = gson.fromJson(json, BaseResponse.class);
            JsonElement content = parse(envelope.getContent());
            if (List.class.isAssignableFrom(raw)) {
                // Content that is not an array, including null or unparsable text, yields null
                // rather than an empty list.
                return content != null && content.isJsonArray() ? gson.fromJson(content, type) : null;
            }
            // Only object-shaped Content is bound; a string, a number or an array gives null here.
            Object result = content != null && content.isJsonObject() ? gson.fromJson(content, type) : null;
            if (BaseResponse.class.isAssignableFrom(raw)) {
                // When Content gave nothing, Gson builds an empty instance from "{}" so the
                // envelope fields can still be copied onto it; these copies overwrite any
                // same-named values parsed from Content.
                BaseResponse response = (BaseResponse) (result != null ? result : gson.fromJson("{}", type));
                response.setSuccess(envelope.isSuccess());
                response.setContent(envelope.getContent());
                response.setException(envelope.getException());
                response.setPower(envelope.isPower());
                response.setWarning(envelope.getWarning());
                return response;
            }
            return result;
        };
    }

    /**
     * Returns null both for null Content and for text the parser rejects, so callers treat bad
     * Content like absent Content.
     */
    private static JsonElement parse(String content) {
        try {
            return content == null ? null : new JsonParser().parse(content);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
