// Stand-in for the platform's document serializer: reads a JSON document into the binder's root type.
package kd.bos.dataentity.serialization;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.bos.dataentity.entity.ISupportInitialize;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;

/**
 * 只读取 getter 带属性注解的属性，名称取注解的 name，未给出时取 bean 属性名；未知名称忽略
 */
public class DcJsonSerializer {
    private final DcBinder binder;
    private boolean isLocaleValueFull;

    public DcJsonSerializer(DcBinder binder) {
        this.binder = binder;
    }

    /**
     * true：多语言文本为 {语言: 文本} 对象；false：为当前语言的纯文本
     */
    public void setIsLocaleValueFull(boolean isLocaleValueFull) {
        this.isLocaleValueFull = isLocaleValueFull;
    }

    public Object deserializeFromString(String json, Object base) {
        try {
            return read(SerializationUtils.MAPPER.readTree(json), binder.getRootType(), base);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private Object read(JsonNode node, Class<?> type, Object base) {
        try {
            Object bean = base != null ? base : type.getDeclaredConstructor().newInstance();
            if (bean instanceof ISupportInitialize) {
                ((ISupportInitialize) bean).beginInit();
            }
            for (PropertyDescriptor property : Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors()) {
                Method getter = property.getReadMethod();
                Method setter = property.getWriteMethod();
                String name = getter == null ? null : propertyName(getter, property.getName());
                if (name != null && setter != null && node.has(name)) {
                    setter.invoke(bean, readValue(node.get(name), getter));
                }
            }
            if (bean instanceof ISupportInitialize) {
                ((ISupportInitialize) bean).endInit();
            }
            return bean;
        } catch (ReflectiveOperationException | IntrospectionException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object readValue(JsonNode value, Method getter) {
        CollectionPropertyAttribute collection = getter.getAnnotation(CollectionPropertyAttribute.class);
        if (collection != null) {
            List<Object> items = new ArrayList<>();
            for (JsonNode item : value) {
                items.add(read(item, collection.collectionItemPropertyType(), null));
            }
            return items;
        }
        if (getter.isAnnotationPresent(ComplexPropertyAttribute.class)) {
            return value.isObject() ? read(value, getter.getReturnType(), null) : null;
        }
        if (getter.getReturnType() == LocaleString.class) {
            return readLocaleString(value);
        }
        return SerializationUtils.MAPPER.convertValue(value,
                SerializationUtils.MAPPER.constructType(getter.getGenericReturnType()));
    }

    private LocaleString readLocaleString(JsonNode value) {
        if (!isLocaleValueFull) {
            return value.isTextual() ? new LocaleString(value.asText()) : null;
        }
        if (!value.isObject()) {
            return null;
        }
        LocaleString text = new LocaleString();
        for (Iterator<Map.Entry<String, JsonNode>> it = value.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> entry = it.next();
            text.put(entry.getKey(), entry.getValue().asText());
        }
        return text;
    }

    private static String propertyName(Method getter, String beanName) {
        SimplePropertyAttribute simple = getter.getAnnotation(SimplePropertyAttribute.class);
        CollectionPropertyAttribute collection = getter.getAnnotation(CollectionPropertyAttribute.class);
        String name;
        if (simple != null) {
            name = simple.name();
        } else if (collection != null) {
            name = collection.name();
        } else if (getter.isAnnotationPresent(ComplexPropertyAttribute.class)) {
            name = "";
        } else {
            return null;
        }
        return name.isEmpty() ? beanName : name;
    }
}
