// Stand-in for the caller-ID SDK's initials avatar (unnamed.InitialsDrawable), which the tree lacks: a plain circle in
// the configured colour of the configured size (the letters are not drawn).
package unnamed;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

public class InitialsDrawable extends ShapeDrawable {
    private InitialsDrawable(Builder builder, int color) {
        super(new OvalShape());
        getPaint().setColor(builder.color != 0 ? builder.color : color);
        setIntrinsicWidth(builder.width);
        setIntrinsicHeight(builder.height);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private int width = -1;
        private int height = -1;
        private int color;

        public Builder beginConfig() {
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder fontSize(int size) {
            return this;
        }

        public Builder toUpperCase() {
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public InitialsDrawable buildRound(String text, int color) {
            return new InitialsDrawable(this, color);
        }
    }
}
