package com.example.mediacastlibrary;

public final class R {
	private R() {
	}

	public static final class drawable {
		public static final int ic_launcher = 0x7f0200b9;

		private drawable() {
		}

	}

	public static final class string {
		public static final int app_name = 0x7f08002c;

		private string() {
		}

	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f090000;

		public static final int AppTheme = 0x7f090001;

		private style() {
		}

	}

}
