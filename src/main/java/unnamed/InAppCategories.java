/*
 * Collects in-app message category codes through a Builder and exposes them as a list.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class InAppCategories {
    public final ArrayList<? extends Object> categories;

    public InAppCategories(Set<Integer> builderCategories, ConstructorMarker inAppCategories) {
        // Copies the builder's set into a new list, so later builder calls do not change it; order
        // follows HashSet iteration, not insertion, and duplicates are already gone.
        this.categories = new ArrayList(Collections.unmodifiableList(new ArrayList<>(builderCategories)));
    }

    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    public final ArrayList getCategories() {
        return this.categories;
    }

    public static final class Builder {
        /**
         * A set, so adding the same category twice keeps it once.
         */
        public final Set<Integer> categories = new HashSet<>();

        @NonNull
        public final Builder addAllInAppMessageCategoriesToShow() {
            this.categories.add(2);
            return this;
        }

        @NonNull
        public final Builder addInAppMessageCategoryToShow(int category) {
            this.categories.add(category);
            return this;
        }

        @NonNull
        public final InAppCategories build() {
            return new InAppCategories(this.categories, null);
        }
    }
}
