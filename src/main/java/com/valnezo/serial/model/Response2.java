/*
 * Holds one response item read from JSON: a creative, a strategy, a token and a code. Nested
 * objects go through Creative.PARSER and Strategy.PARSER, and a missing code becomes 0.
 */
package com.valnezo.serial.model;

import com.valnezo.serial.codec.ArrayParser;
import com.valnezo.util.JsonWrapper;

import util.text.StringDecoder;

import org.json.JSONObject;

public class Response2 {

    public final static ArrayParser<Response2> PARSER = new ResponseParser();

    public final Creative creative;

    public final Strategy strategy;

    public final String token;

    public final int code;

    public Response2(JSONObject json) {
        JsonWrapper wrapper = new JsonWrapper(json);
        this.creative = wrapper.getParsed(StringDecoder.decode(""), Creative.PARSER);
        this.strategy = wrapper.getParsed(StringDecoder.decode(""), Strategy.PARSER);
        this.token = wrapper.getString(StringDecoder.decode(""));
        this.code = wrapper.getInt(StringDecoder.decode(""), 0);
    }
}
