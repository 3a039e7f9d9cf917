package com.dortefen.certify.thrid.http.handler;

import com.alibaba.fastjson.TypeReference;
import com.dortefen.certify.thrid.http.HttpCallback;
import com.dortefen.certify.thrid.http.HttpRequest;
import com.dortefen.certify.thrid.parser.ParsedListModel;

import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Turns the answer's JSON into the model named by the type: the model is built from its
 * (JSONObject) constructor (Object keeps the JSON itself) and, when it holds a list, its body items
 * are read with the type's argument.
 */
public class ResponseParser<T> extends HttpCallback {
    private final Type type;

    public ResponseParser(TypeReference<T> reference) {
        this(reference.getType());
    }

    private ResponseParser(Type type) {
        this.type = type;
    }

    @SuppressWarnings("unchecked")
    public T parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        // Only a Class or a ParameterizedType is expected here. Any other Type fails this cast.
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        if (raw == Object.class) {
            return (T) json;
        }
        try {
            // The model needs a public constructor taking a JSONObject, because getConstructor
            // finds only public ones.
            T model = (T) raw.getConstructor(JSONObject.class).newInstance(json);
            // For ListModel<Item>, for example, a nested parser reads the body's items as Item.
            if (model instanceof ParsedListModel && type instanceof ParameterizedType) {
                ((ParsedListModel) model).parseBody(new ResponseParser<>(((ParameterizedType) type).getActualTypeArguments()[0]));
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onComplete(HttpRequest request, HttpRequest.ResponseError response) {
        // Only a 200 answer with a String body is parsed. Anything else is left as it came.
        if (response.code == 200 && response.body instanceof String) {
            try {
                response.setData(parse(new JSONObject((String) response.body)));
            } catch (Exception e) {
                response.setStatus(-1);
            }
        }
    }
}
