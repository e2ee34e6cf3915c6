// Stand-in for DataFixerUpper's DynamicOps: a data format; every format here is JSON underneath.
package com.mojang.serialization;

public interface DynamicOps<T> {
	<U> U convertTo(DynamicOps<U> outOps, T input);
}
