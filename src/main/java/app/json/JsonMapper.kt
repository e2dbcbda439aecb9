/*
 * Maps JSON text to instances of plain JVM classes by matching object keys to field names, and
 * maps objects back to org.json values. Reading runs from fromJson to fromJsonObject, which builds
 * an instance with newInstance and then fills each serializable field through convertField.
 * convertField handles collections, arrays and maps itself and passes everything else to
 * convertValue, which calls fromJsonObject again for nested objects. Writing runs from toJson to
 * toJsonValue, which recurses over collections, arrays, maps and the same field list that
 * getSerializableFields gives. The object holds no state, so calls share nothing.
 */
package app.json

import java.io.ObjectStreamClass
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reflection-based JSON mapper that fills plain classes from JSON by field
 * name and turns objects back into JSON.
 * Supports nested objects, lists, arrays, maps and enums.
 */
object JsonMapper {

    fun <T : Any> fromJson(json: String, type: Class<T>): T {
        val trimmed = json.trim()
        // Only a leading '[' is rejected here, with IllegalArgumentException; any other text that
        // is not a JSON object makes the JSONObject constructor throw.
        require(!trimmed.startsWith("[")) {
            "JSON is an array; use fromJsonList."
        }
        return fromJsonObject(JSONObject(trimmed), type)
    }

    fun <T : Any> fromJsonObject(obj: JSONObject, type: Class<T>): T {
        val result = newInstance(type)

        // Fields whose key is absent keep whatever newInstance gave them, such as a constructor
        // default or a placeholder from a fallback path; JSON keys with no matching field are
        // ignored.
        for (field in getSerializableFields(type)) {
            if (!obj.has(field.name)) continue

            field.isAccessible = true
            val rawValue = obj.get(field.name)
            // A failed conversion or set leaves this field at its prior value instead of failing
            // the whole object.
            try {
                field.set(result, convertField(rawValue, field))
            } catch (e: Exception) {
                // skip field on error
            }
        }

        return result
    }

    fun toJson(value: Any?): String {
        // For null input toJsonValue yields JSONObject.NULL, whose toString gives "null"; a
        // top-level String is quoted and escaped as a JSON string.
        return when (val json = toJsonValue(value)) {
            is JSONObject -> json.toString()
            is JSONArray -> json.toString()
            is String -> JSONObject.quote(json)
            else -> json?.toString() ?: "null"
        }
    }

    /**
     * Tries four ways of creating an object in turn and returns from the first that works: a
     * static final INSTANCE field, the declared no-arg constructor even if private,
     * ObjectStreamClass's hidden getConstructorId/newInstance pair, and the public constructor
     * with the most parameters, called with defaultValue for each. Errors in the first three are
     * swallowed, and only the last wraps its cause in a RuntimeException.
     */
    fun <T : Any> newInstance(type: Class<T>): T {
        try {
            val instanceField = type.getDeclaredField("INSTANCE")
            // An INSTANCE field that is not both static and final is ignored, and the no-arg
            // constructor is tried next.
            if (Modifier.isStatic(instanceField.modifiers) && Modifier.isFinal(instanceField.modifiers)) {
                instanceField.isAccessible = true
                @Suppress("UNCHECKED_CAST")
                return instanceField.get(null) as T
            }
        } catch (e: Exception) {
        }

        try {
            val ctor = type.getDeclaredConstructor()
            ctor.isAccessible = true
            return ctor.newInstance()
        } catch (e: Exception) {
        }

        try {
            val getConId = ObjectStreamClass::class.java.getDeclaredMethod("getConstructorId", Class::class.java)
            getConId.isAccessible = true
            val conId = getConId.invoke(null, Any::class.java) as Long

            val newInst = ObjectStreamClass::class.java.getDeclaredMethod("newInstance", Class::class.java, java.lang.Long.TYPE)
            newInst.isAccessible = true
            @Suppress("UNCHECKED_CAST")
            return newInst.invoke(null, type, conId) as T
        } catch (e: Exception) {
        }

        try {
            val ctors = type.constructors
            // Only public constructors are listed here. For example, with (String) and (String,
            // Int) the two-parameter one is chosen and called as (null, 0).
            val chosen = ctors.maxByOrNull { it.parameterCount } ?: throw RuntimeException("No constructor found for ${type.name}")
            chosen.isAccessible = true
            val args = chosen.parameterTypes.map { defaultValue(it) }.toTypedArray()
            @Suppress("UNCHECKED_CAST")
            return chosen.newInstance(*args) as T
        } catch (e: Exception) {
            throw RuntimeException("Could not instantiate ${type.name}", e)
        }
    }

    /**
     * Converts one raw JSON value for a field and uses the field's generic signature where its
     * class alone is not enough. JSONObject.NULL becomes null, or the primitive default for a
     * primitive field, such as 0 for an Int.
     */
    fun convertField(value: Any?, field: Field): Any? {
        val fieldType = field.type

        if (value == JSONObject.NULL) {
            return if (fieldType.isPrimitive) defaultValue(fieldType) else null
        }

        if (Collection::class.java.isAssignableFrom(fieldType) && value is JSONArray) {
            // When the type argument is not a plain Class, such as a wildcard or a nested generic,
            // elements are converted as Any, so nested objects stay JSONObject and nested arrays
            // become Lists.
            val elemType = try {
                val pt = field.genericType as? ParameterizedType
                pt?.actualTypeArguments?.getOrNull(0) as? Class<*> ?: Any::class.java
            } catch (e: Exception) {
                Any::class.java
            }
            // The result is a Set for Set-typed fields and a List otherwise.
            val items = (0 until value.length()).map { i -> convertValue(value[i], elemType) }
            return if (Set::class.java.isAssignableFrom(fieldType)) items.toMutableSet() else items
        }

        // A primitive component type gets a primitive array: convertValue returns boxed values
        // that Array.set unwraps, and a JSON null element becomes the primitive default.
        if (fieldType.isArray && value is JSONArray) {
            val elemType = fieldType.componentType
            val arr = java.lang.reflect.Array.newInstance(elemType, value.length())
            for (i in 0 until value.length()) {
                java.lang.reflect.Array.set(arr, i, convertValue(value[i], elemType))
            }
            return arr
        }

        if (Map::class.java.isAssignableFrom(fieldType) && value is JSONObject) {
            val typeArgs = try {
                (field.genericType as? ParameterizedType)?.actualTypeArguments
            } catch (e: Exception) {
                null
            }
            // Missing type arguments fall back to String keys and Any values.
            val keyType = typeArgs?.get(0) as? Class<*> ?: String::class.java
            val valueType = typeArgs?.get(1) as? Class<*> ?: Any::class.java

            val modifiableMap = mutableMapOf<Any?, Any?>()
            val iter = value.keys()
            while (iter.hasNext()) {
                val k = iter.next()
                // Non-String keys are parsed from the key text, e.g. key "7" becomes 7 for an Int
                // key; keys that convert to the same value keep only the last one seen.
                val convertedKey = if (keyType == String::class.java) k else convertValue(k, keyType)
                modifiableMap[convertedKey] = convertValue(value[k], valueType)
            }
            return modifiableMap
        }

        return convertValue(value, fieldType)
    }

    /**
     * Returns null for null input unless type is primitive. Numeric targets accept numbers or
     * numeric text and fall back to zero, e.g. 3.9 to Int gives 3 and "abc" gives 0.
     */
    fun convertValue(value: Any?, type: Class<*>): Any? {
        if (value == null || value == JSONObject.NULL) {
            return if (type.isPrimitive) defaultValue(type) else null
        }

        if (type.isEnum) {
            val name = value.toString()
            // An unknown enum name yields null rather than an error.
            return type.enumConstants?.firstOrNull { (it as Enum<*>).name == name }
        }

        return when {
            type == Int::class.javaObjectType || type == Int::class.javaPrimitiveType -> (value as? Number)?.toInt() ?: value.toString().toIntOrNull() ?: 0
            type == Long::class.javaObjectType || type == Long::class.javaPrimitiveType -> (value as? Number)?.toLong() ?: value.toString().toLongOrNull() ?: 0L
            type == Double::class.javaObjectType || type == Double::class.javaPrimitiveType -> (value as? Number)?.toDouble() ?: value.toString().toDoubleOrNull() ?: 0.0
            type == Float::class.javaObjectType || type == Float::class.javaPrimitiveType -> (value as? Number)?.toFloat() ?: value.toString().toFloatOrNull() ?: 0f
            // Non-Boolean input goes through String.toBoolean, so "TRUE" gives true and anything
            // but a case-insensitive "true" gives false.
            type == Boolean::class.javaObjectType || type == Boolean::class.javaPrimitiveType -> (value as? Boolean) ?: value.toString().toBoolean()
            type == String::class.java -> value.toString()
            // Reached only for types not matched above; the array becomes a List of elements
            // converted as Any, whatever type is.
            value is JSONArray -> {
                (0 until value.length()).map { i -> convertValue(value[i], Any::class.java) }
            }
            !type.isPrimitive && value is JSONObject -> {
                // Any and Map targets receive the JSONObject itself rather than a converted map.
                if (type == Any::class.java || Map::class.java.isAssignableFrom(type)) {
                    value
                } else {
                    fromJsonObject(value, type)
                }
            }
            else -> value
        }
    }

    /**
     * Produces values that JSONObject.put and JSONArray.put accept: null becomes JSONObject.NULL,
     * strings, numbers and booleans pass through, enums become their name, and collections, object
     * arrays and maps recurse.
     */
    fun toJsonValue(value: Any?): Any? {
        if (value == null) return JSONObject.NULL
        if (value is String || value is Number) return value
        if (value is Boolean) return value
        if (value is Enum<*>) return value.name

        if (value is Collection<*>) {
            val arr = JSONArray()
            for (item in value) arr.put(toJsonValue(item))
            return arr
        }

        if (value is Array<*>) {
            val arr = JSONArray()
            for (item in value) arr.put(toJsonValue(item))
            return arr
        }

        if (value is Map<*, *>) {
            val obj = JSONObject()
            // Keys are written with toString, so a null key becomes "null" and keys with the same
            // text overwrite each other.
            for (entry in value) obj.put(entry.key.toString(), toJsonValue(entry.value))
            return obj
        }

        // Any other value is written field by field; null fields are left out rather than written
        // as null, and fields that fail to read are skipped.
        val obj = JSONObject()
        for (field in getSerializableFields(value.javaClass)) {
            field.isAccessible = true
            try {
                val fv = field.get(value) ?: continue
                obj.put(field.name, toJsonValue(fv))
            } catch (e: Exception) {
            }
        }
        return obj
    }

    /**
     * Collects instance fields from type up its superclass chain, stopping before Any, with
     * subclass fields first. If a subclass and a superclass declare the same name, both are kept:
     * toJsonValue writes the superclass value last, and fromJsonObject sets both from one key.
     */
    fun getSerializableFields(type: Class<*>): List<Field> {
        val fields = mutableListOf<Field>()
        var current: Class<*>? = type
        while (current != null && current != Any::class.java) {
            fields.addAll(current.declaredFields)
            current = current.superclass
        }
        return fields.filter { f ->
            !f.name.startsWith("$") && !Modifier.isStatic(f.modifiers)
        }
    }

    /**
     * Gives placeholder constructor arguments: zero or false for the five listed primitives, and
     * null for other primitives, strings, enums, arrays, collections and maps. Other reference
     * types get a fresh instance from the no-arg constructor or the ObjectStreamClass path, or
     * null if both fail.
     */
    fun defaultValue(type: Class<*>): Any? {
        if (type.isPrimitive) {
            return when {
                type == Int::class.java -> 0
                type == Long::class.java -> 0L
                type == Boolean::class.java -> false
                type == Double::class.java -> 0.0
                type == Float::class.java -> 0f
                else -> null
            }
        }
        if (type == String::class.java) return null
        if (type.isEnum) return null
        if (type.isArray) return null
        if (Collection::class.java.isAssignableFrom(type) || Map::class.java.isAssignableFrom(type)) return null

        try {
            val ctor = type.getDeclaredConstructor()
            ctor.isAccessible = true
            return ctor.newInstance()
        } catch (e: Exception) {
        }

        try {
            val getConId = ObjectStreamClass::class.java.getDeclaredMethod("getConstructorId", Class::class.java)
            getConId.isAccessible = true
            val conId = getConId.invoke(null, Any::class.java) as Long

            val newInst = ObjectStreamClass::class.java.getDeclaredMethod("newInstance", Class::class.java, java.lang.Long.TYPE)
            newInst.isAccessible = true
            return newInst.invoke(null, type, conId)
        } catch (e: Exception) {
        }

        return null
    }
}
