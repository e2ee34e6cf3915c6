// Stand-in for DataFixerUpper's JsonOps: the JSON format, the only one the stand-in speaks.
package com.mojang.serialization;

import com.google.gson.JsonElement;

public class JsonOps implements DynamicOps<JsonElement> {
	public static final JsonOps INSTANCE = new JsonOps();

	@SuppressWarnings("unchecked") // every ops is JSON underneath: nothing to convert
	public <U> U convertTo(DynamicOps<U> outOps, JsonElement input) { return (U) input; }
}
