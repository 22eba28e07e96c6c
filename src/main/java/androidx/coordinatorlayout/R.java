package androidx.coordinatorlayout;

public final class R {
    private R() {}

    public static final class attr {
        public static int coordinatorLayoutStyle = 2130968906;

        public static int keylines = 2130969190;

        public static int layout_anchor = 2130969206;

        public static int layout_anchorGravity = 2130969207;

        public static int layout_behavior = 2130969208;

        public static int layout_dodgeInsetEdges = 2130969253;

        public static int layout_insetEdge = 2130969262;

        public static int layout_keyline = 2130969263;

        public static int statusBarBackground = 2130969594;

        private attr() {}
    }

    public static final class id {
        public static int bottom = 2131296367;

        public static int end = 2131296447;

        public static int left = 2131296521;

        public static int none = 2131296604;

        public static int right = 2131296654;

        public static int start = 2131296722;

        public static int top = 2131296771;

        private id() {}
    }

    public static final class style {
        public static int Widget_Support_CoordinatorLayout = 2131887244;

        private style() {}
    }

    public static final class styleable {
        public static int CoordinatorLayout_Layout_android_layout_gravity = 0;

        public static int CoordinatorLayout_Layout_layout_anchor = 1;
        
        public static int CoordinatorLayout_Layout_layout_anchorGravity = 2;

        public static int CoordinatorLayout_Layout_layout_behavior = 3;

        public static int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;

        public static int CoordinatorLayout_Layout_layout_insetEdge = 5;

        public static int CoordinatorLayout_Layout_layout_keyline = 6;

        public static int CoordinatorLayout_keylines = 0;

        public static int CoordinatorLayout_statusBarBackground = 1;

        public static int[] CoordinatorLayout = new int[] {
                2130969190,
                2130969594
        };

        public static int[] CoordinatorLayout_Layout = new int[] {
                16842931,
                2130969206,
                2130969207,
                2130969208,
                2130969253,
                2130969262,
                2130969263
        };
        
        private styleable() {}
    }
}
