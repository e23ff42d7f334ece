package app.values;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import app.values.c_2;
import app.values.k0_2;
import app.values.m_2;
import app.values.t0_2;

public final class ServerValueResolver {

	/**
	   * Resolves a single server value. A "timestamp" value resolves to the timestamp passed in,
	   * an "increment" value is added to the existing number. Any other value is returned as is.
	   *
	   * @param maybeServerValue the value to be resolved, if this is not a server value it will be
	   *   immediately returned
	   * @param valueProvider provides the existing node
	   * @param serverValues The values to use when resolving token
	   */
    public static Object resolveServerValue(final Object maybeServerValue,
                                             final t0_2 valueProvider,
                                             final Map<String, Object> serverValues) {
        // Anything that is not a map cannot hold a ".sv" placeholder, so it passes through
        // unchanged.
        if (!(maybeServerValue instanceof Map)) {
            return maybeServerValue;
        }

        Object result = null;
        final Map maybeServerValueMap = (Map) maybeServerValue;
        if (!maybeServerValueMap.containsKey(".sv")) {
            return maybeServerValue;
        }

        final Object serverValueObject = maybeServerValueMap.get(".sv");
        if (serverValueObject instanceof String) {
            // "sv": "timestamp"
            final String serverValue = (String) serverValueObject;
            // A timestamp resolves only when serverValues has a "timestamp" entry. Otherwise
            // result stays null and the placeholder is returned as is.
            if ("timestamp".equals(serverValue) && serverValues.containsKey(serverValue)) {
                result = serverValues.get(serverValue);
            }
        } else if (serverValueObject instanceof Map) {
            // "sv": {"increment": 1}
            final Map serverValueMap = (Map) serverValueObject;
            if (!serverValueMap.containsKey("increment")) {
                return maybeServerValue;
            }
            final Object incrementObject = serverValueMap.get("increment");
            if (!(incrementObject instanceof Number)) {
                return maybeServerValue;
            }
            Number increment = (Number) incrementObject;

            final h8.n_2 existing = valueProvider.b();
            if (existing.q() && (existing.getValue() instanceof Number)) {
                final Number existingNumber = (Number) existing.getValue();
                // Integer addition is used only when neither operand is a Double or Float. Any
                // floating operand makes the sum a double.
                if (!(increment instanceof Double) && !(increment instanceof Float) &&
                        !(existingNumber instanceof Double) && !(existingNumber instanceof Float)) {
                    final long expectedValue = existingNumber.longValue() + increment.longValue();
                    final long incrementLong = increment.longValue();
                    final long existingLong = existingNumber.longValue();
                    final boolean noOverflow;
                    // Adding a non-negative increment must not lower the value, and a negative one
                    // must lower it. Example: Long.MAX_VALUE + 1 wraps to Long.MIN_VALUE, which is
                    // below the existing value, so the sum falls back to a double.
                    if (incrementLong >= 0)  {
                        noOverflow = expectedValue >= existingLong;
                    } else {
                        noOverflow = expectedValue < existingLong;
                    }
                    if (noOverflow) {
                        result = Long.valueOf(expectedValue);
                    } else {
                        result = Double.valueOf(increment.doubleValue()
                                + existingNumber.doubleValue());
                    }
                } else {
                    result = Double.valueOf(increment.doubleValue() + existingNumber.doubleValue());
                }
            } else {
                // If the existing value is not a number, the increment itself becomes the new
                // value.
                result = increment;
            }
        }
        // A null result means the placeholder could not be resolved, so the original map is kept.
        if (result == null) {
            return maybeServerValue;
        } else {
            return result;
        }
    }

    /**
     * Starts from c_2.b and adds each child under its original key. Each child is resolved against
     * its own path within mutableTree.
     */
    public static c_2 resolveAll(final c_2 children,
                                       final k0_2 mutableTree,
                                       final m_2 path,
                                       final HashMap serverValues) {
        c_2 result = c_2.b;
        for (Map.Entry<m_2, h8.n_2> entry : children) {
            t0_2.a_2 childProvider = new t0_2.a_2(mutableTree, path.f(entry.getKey()));
            h8.n_2 newChild = resolveNode(entry.getValue(), childProvider, serverValues);
            result = result.c(entry.getKey(), newChild);
        }
        return result;
    }

    /**
     * Resolves the server values of a node, its priority and its children. Returns the same
     * node when nothing changed.
     */
    public static h8.n_2 resolveNode(final h8.n_2 node,
                                            final t0_2 valueProvider,
                                            final Map<String, Object> serverValues) {
        final Object priority = node.d().getValue();
        // The priority is resolved against the ".priority" child, so an increment in the priority
        // adds to the existing priority.
        final Object resolvedPriority = resolveServerValue(priority,
                valueProvider.a(h8.b_2.b(".priority")),
                serverValues);
        if (node.q()) {
            final Object newValue = resolveServerValue(node.getValue(), valueProvider, serverValues);
            // A new leaf is built only when the value or the priority changed. Otherwise the same
            // instance is returned, which callers compare by identity.
            if (!newValue.equals(node.getValue()) || !Objects.equals(resolvedPriority, priority)) {
                return h8.o_2.b(newValue, r5.a_2.g(resolvedPriority));
            } else {
                return node;
            }
        } else if (node.isEmpty()) {
            return node;
        } else {
            final h8.c_2 childNode = (h8.c_2) node;
            final k2.b_2 newNode = new k2.b_2(childNode);
            childNode.e(new h8.c_2.c_3() {
                @Override
                public void b(h8.b_2 key, h8.n_2 child) {
                    final h8.n_2 newChild = resolveNode(child, valueProvider.a(key), serverValues);
                    // This identity check relies on resolveNode returning the same instance when
                    // nothing changed. Only changed children are written into the copy.
                    if (newChild != child) {
                        newNode.a = ((h8.n_2) newNode.a).h(new m_2(key.a), newChild);
                    }
                }
            }, false);

            if (!((h8.n_2) newNode.a).d().equals(resolvedPriority)) {
                newNode.a = ((h8.n_2) newNode.a).w(r5.a_2.g(resolvedPriority));
            }
            return (h8.n_2) newNode.a;
        }
    }

    /**
     * The timestamp is read once, so every placeholder resolved with this map gets the same value.
     */
    public static HashMap createServerValues(final c8.a_2 estimatedTimestamp) {
        HashMap serverValues = new HashMap<String, Object>();
        serverValues.put("timestamp", estimatedTimestamp.c());
        return serverValues;
    }
}
