/* Stand-in for the native library YourName, which ToastNoticeActivity.ll() loads: it holds nothing. */
int YourName_loaded = 1;
