/*
 * Merges a declaration's own nullability and mutability qualifiers with those of the declarations
 * it overrides into one PriroNiaInfo. enhance first settles nullability using only entries
 * that are not type parameters, through nullabilityOf, enhanceNullability and selectEnhancedValue,
 * and retries with every entry only when that gives null. Mutability goes through
 * selectEnhancedValue once. The chosen nullability then decides, via matchesNullability, whether
 * the result is marked definitely not null. hasEnhancedNullability is a separate annotation lookup
 * on a type.
 */
package prironia;

import annotations.JvmAnnotationNames;
import collections.CollectionsKt;
import collections.SetsKt;
import intrinsics.Intrinsics;
import names.AnnotationFqName;
import typemodel.SimpleTypeMarker;
import types.TypeSystemContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public abstract class NullabilityEnhancementKt {
    /**
     * z is the covariance flag passed to selectEnhancedValue for both qualifiers, z2 discards a
     * NULLABLE result and z3 discards any nullability. With empty superQualifiers only the own
     * values count.
     */
    public static final PriroNiaInfo enhance(PriroNiaInfo priroNiaInfo, Collection collection, boolean z, boolean z2, boolean z3) {
        NullabilityQualifier nullabilityQualifier;
        Intrinsics.checkNotNullParameter(priroNiaInfo, "<this>");
        Intrinsics.checkNotNullParameter(collection, "superQualifiers");
        ArrayList arrayList2 = new ArrayList();
        for (Object obj : collection) {
            NullabilityQualifier nullabilityOf3 = nullabilityOf((PriroNiaInfo) obj);
            if (nullabilityOf3 != null) {
                arrayList2.add(nullabilityOf3);
            }
        }
        // nullabilityOf returns null for type-parameter entries, so this first pass weighs only
        // qualifiers from ordinary types.
        NullabilityQualifier enhanceNullability = enhanceNullability(CollectionsKt.toSet(arrayList2), nullabilityOf(priroNiaInfo), z);
        if (enhanceNullability == null) {
            // Type parameters gave no answer: fall back to the plain nullability of all qualifiers
            ArrayList arrayList3 = new ArrayList();
            for (Object obj2 : collection) {
                NullabilityQualifier nullability = ((PriroNiaInfo) obj2).getNullability();
                if (nullability != null) {
                    arrayList3.add(nullability);
                }
            }
            nullabilityQualifier = enhanceNullability(CollectionsKt.toSet(arrayList3), priroNiaInfo.getNullability(), z);
        } else {
            nullabilityQualifier = enhanceNullability;
        }
        ArrayList arrayList4 = new ArrayList();
        for (Object obj3 : collection) {
            MutabilityQualifier mutability = ((PriroNiaInfo) obj3).getMutability();
            if (mutability != null) {
                arrayList4.add(mutability);
            }
        }
        // Mutability has no type-parameter filter and no fallback pass; MUTABLE takes the
        // preferred slot that NOT_NULL takes for nullability.
        MutabilityQualifier mutabilityQualifier = (MutabilityQualifier) selectEnhancedValue(CollectionsKt.toSet(arrayList4), MutabilityQualifier.MUTABLE, MutabilityQualifier.READ_ONLY, priroNiaInfo.getMutability(), z);
        // z2 removes only NULLABLE, so NOT_NULL and FORCE_FLEXIBILITY survive it, while z3 removes
        // every qualifier.
        if (nullabilityQualifier == null || z3 || z2 && nullabilityQualifier == NullabilityQualifier.NULLABLE) {
            nullabilityQualifier = null;
        }
        boolean z5 = false;
        // True only when a qualifier survived and came from the fallback pass, that is, when
        // type-parameter entries were needed to decide it.
        boolean z4 = nullabilityQualifier != null && enhanceNullability == null;
        // The definitely-not-null flag needs a NOT_NULL result and at least one entry, own or
        // super, whose isTypeParameter equals z4 and which is itself definitely not null.
        if (nullabilityQualifier == NullabilityQualifier.NOT_NULL) {
            if (!matchesNullability(priroNiaInfo, z4)) {
                if (!collection.isEmpty()) {
                    Iterator it = collection.iterator();
                    while (it.hasNext()) {
                        if (matchesNullability((PriroNiaInfo) it.next(), z4)) {
                            z5 = true;
                            break;
                        }
                    }
                }
            } else {
                z5 = true;
            }
        }
        return new PriroNiaInfo(nullabilityQualifier, mutabilityQualifier, z5, z4);
    }

    private static final NullabilityQualifier nullabilityOf(PriroNiaInfo priroNiaInfo) {
        if (priroNiaInfo.isTypeParameter()) {
            return null;
        }
        return priroNiaInfo.getNullability();
    }

    public static final boolean hasEnhancedNullability(TypeSystemContext typeSystemContext, SimpleTypeMarker simpleTypeMarker) {
        Intrinsics.checkNotNullParameter(typeSystemContext, "<this>");
        Intrinsics.checkNotNullParameter(simpleTypeMarker, "type");
        AnnotationFqName annotationFqName = JvmAnnotationNames.ENHANCED_NULLABILITY_ANNOTATION;
        Intrinsics.checkNotNullExpressionValue(annotationFqName, "ENHANCED_NULLABILITY_ANNOTATION");
        return typeSystemContext.hasAnnotation(simpleTypeMarker, annotationFqName);
    }

    private static final boolean matchesNullability(PriroNiaInfo priroNiaInfo, boolean z) {
        return priroNiaInfo.isTypeParameter() == z && priroNiaInfo.isDefinitelyNotNull();
    }

    private static final NullabilityQualifier enhanceNullability(Set set, NullabilityQualifier nullabilityQualifier, boolean z) {
        // A FORCE_FLEXIBILITY own qualifier wins outright and the super qualifiers are not
        // consulted.
        if (nullabilityQualifier == NullabilityQualifier.FORCE_FLEXIBILITY) {
            return nullabilityQualifier;
        }
        return (NullabilityQualifier) selectEnhancedValue(set, NullabilityQualifier.NOT_NULL, NullabilityQualifier.NULLABLE, nullabilityQualifier, z);
    }

    /**
     * obj is the preferred value, obj2 the other one and obj3 the own value. Covariant example:
     * supers {NOT_NULL, NULLABLE} with no own value give NOT_NULL, while own NULLABLE with
     * NOT_NULL among the supers gives null.
     */
    private static final Object selectEnhancedValue(Set set, Object obj, Object obj2, Object obj3, boolean z) {
        Object enhancedValue;
        if (z) {
            // Covariant position: the super qualifier wins unless it conflicts with the own one
            if (set.contains(obj)) {
                enhancedValue = obj;
            } else {
                enhancedValue = set.contains(obj2) ? obj2 : null;
            }
            // Null comes back only when the supers hold the preferred value and the own value is
            // the other one; any other non-null own value is returned unchanged.
            if (!Intrinsics.areEqual(enhancedValue, obj) || !Intrinsics.areEqual(obj3, obj2)) {
                return obj3 == null ? enhancedValue : obj3;
            }
            return null;
        }
        // Invariant position: only a value everybody agrees upon is kept
        if (obj3 != null) {
            Set effectiveSet = CollectionsKt.toSet(SetsKt.plus(set, obj3));
            if (effectiveSet != null) {
                set = effectiveSet;
            }
        }
        // Invariant example: supers {NOT_NULL} with own NULLABLE leave two values, so singleOrNull
        // yields null; an empty set with no own value also yields null.
        return CollectionsKt.singleOrNull(set);
    }
}
