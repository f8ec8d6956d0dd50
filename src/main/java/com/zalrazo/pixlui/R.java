package com.zalrazo.pixlui;

public final class R {
    private R() {}

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165264;
        public static final int activity_vertical_margin = 2131165265;

        private dimen() {
        }
    }

    public static final class id {
        public static final int action_settings = 2131296323;

        private id() {
        }
    }

    public static final class menu {
        public static final int main = 2131558403;

        private menu() {
        }
    }

    public static final class string {
        public static final int action_settings = 2131820575;
        public static final int app_name = 2131820604;
        public static final int hello_world = 2131820809;

        private string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131886087;
        public static final int AppTheme = 2131886088;

        private style() {
        }
    }
}
