/*
 * Runs Tesseract OCR on a card image in a background thread, parses the recognized lines into
 * registration fields and stores them in a Realm database. recognizeAsync checks the file and the
 * installed tessdata, renames the image to a prefixed temp name, and starts a worker. The worker
 * sets up the shared engine through initTesseract, reads the text and passes it to proceedResult;
 * a 100-second timeout runs mStopRunnable. proceedResult pairs text lines with Tesseract's line
 * and word boxes and finds the line holding the long, mostly-digit NIK value. It then reads later
 * lines at fixed offsets, keeping only the words that sit horizontally under that value. The field
 * mTessApi is shared by the worker, the timeout and public callers, and a run that finishes or
 * times out posts an OnRecognitionEndEvent on the Otto bus.
 */
package com.zalnovia.mkios.screens.postpaid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.zalnovia.mkios.MkiosApplication;
import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.otto.OnRecognitionEndEvent;
import com.zalnovia.mkios.domain.user.RealmRecognizedData;
import com.zalnovia.mkios.domain.user.TelkomselRegistrationData;
import com.zalnovia.mkios.tools.BitmapUtils;
import com.zalnovia.mkios.tools.ObjectTool;
import com.zalnovia.mkios.tools.OttoBus;
import com.zalnovia.mkios.tools.RealmUtils;
import com.googlecode.tesseract.android.TessBaseAPI;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Manager for {@link com.googlecode.tesseract.android.TessBaseAPI} to get card data
 */
public class CardRecognitionManager implements TessBaseAPI.ProgressNotifier {
    private static final String LOG_TAG = CardRecognitionManager.class.getName();

    /**
     * Name prefix for renamed source images; releaseTesseract deletes any file in the source
     * directory whose name starts with it, so leftovers from earlier runs are swept.
     */
    private static final String FILE_PREFIX = "recognition_temp";
    public static final String DEFAULT_LANGUAGE = "eng";
    /**
     * Restricts Tesseract output to uppercase letters, digits and ",.:-/", which is why
     * convertNIKToDigits only has to map uppercase letters.
     */
    private static final String WHITE_LIST = "QWERTYUIOPASDFGHJKLZXCVBNM1234567890,.:-/";
    public static final String TESS_DATA_DIR_NAME = "tessdata";
    private static final int DEFAULT_PAGE_SEG_MODE = 4;

    private boolean mHasStarted;
    /**
     * Bound to the looper of the thread that creates the manager, so the timeout runnable runs on
     * that thread rather than on the recognition worker.
     */
    private Handler mStopHandler = new Handler(Looper.myLooper());
    /**
     * Non-null only from initTesseract until releaseTesseract; the worker, prepareDataLines and
     * proceedResult check it to tell whether the run was stopped.
     */
    @Nullable
    private TessBaseAPI mTessApi;
    private MkiosApplication mApplication;

    /**
     * Runs on timeout or through the public releaseTesseract(): it stops the engine, interrupts
     * the worker so it skips its own cleanup, and posts the end event itself.
     */
    private Runnable mStopRunnable = new Runnable() {
        @Override
        public void run() {
            releaseTesseract(null);
            if (mRecognitionThread != null) {
                mRecognitionThread.interrupt();
                mRecognitionThread = null;
            }
            OttoBus.get().post(new OnRecognitionEndEvent());
        }
    };

    /**
     * The worker started by recognizeAsync; set to null whenever it is interrupted so that a later
     * stop does not interrupt it again.
     */
    @Nullable
    private Thread mRecognitionThread;

    @Deprecated
    public CardRecognitionManager(MkiosApplication application) {
        mApplication = application;
    }

    /**
     * True while an engine instance exists, which lasts from initTesseract until releaseTesseract,
     * not only while text is actually being read.
     */
    public boolean isRecognition() {
        return mTessApi != null;
    }

    public boolean isHasStarted() {
        return mHasStarted;
    }

    public void setHasStarted(boolean mHasStarted) {
        this.mHasStarted = mHasStarted;
    }

    /**
     * @return directory where place the 'tessdata' folder with all languages files is placed.
     */
    @Nullable
    public static File getTessDataParentFile(Context context) {
        return context.getExternalFilesDir(null);
    }

    /**
     * @return true if parent files is not null and tesseract data installed
     */
    public boolean hasTesseractFiles() {
        // Counts any entry inside tessdata, so a directory holding only unrelated files still
        // passes; the language file itself is not checked.
        File extDir = getTessDataParentFile(mApplication);
        File tessData = extDir == null ? null : new File(extDir, TESS_DATA_DIR_NAME);
        return tessData != null
                && tessData.exists()
                && tessData.isDirectory()
                && tessData.listFiles().length > 0;
    }

    /**
     * Recognize data from template file
     */
    public boolean recognizeAsync(@Nullable final File source) {
        // Rejects a missing, empty or non-regular file before any state is touched, so a false
        // return leaves a previous run running.
        if (source == null ||
                !source.isFile() ||
                !source.exists() ||
                source.length() <= 0 ||
                !hasTesseractFiles()) {
            return false;
        }
        Log.d(LOG_TAG, "recognizeAsync");

        // release previous instance
        releaseTesseract(source);
        if (mRecognitionThread != null) {
            mRecognitionThread.interrupt();
            mRecognitionThread = null;
        }

        // The source is moved away from its original path, so the caller's File no longer exists
        // afterwards; the millisecond suffix keeps names distinct between runs.
        String tempFileName = FILE_PREFIX + System.currentTimeMillis();
        final File sourceTemp = new File(source.getParentFile(), tempFileName);
        if (source.getParentFile() == null || !source.renameTo(sourceTemp)) {
            return false;
        }

        // The worker keeps its own reference to the engine so that it can still call end() after
        // releaseTesseract has nulled the shared field.
        mRecognitionThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d(LOG_TAG, "start recognition thread");
                TessBaseAPI tessApi = null;
                try {
                    tessApi = initTesseract(sourceTemp);

                    // The shared field is read again instead of tessApi because a stop between
                    // init and this line nulls it, and reading text would then be pointless.
                    if (mTessApi != null) {
                        String result = mTessApi.getUTF8Text();
                        proceedResult(result);
                    }
                } catch (Exception e) {
                    Log.w(LOG_TAG, e.getMessage(), e);
                } finally {
                    // interrupt only sets a flag that this code checks; when it is set, whoever
                    // interrupted the thread owns cleanup, and the temp file stays until a later
                    // prefix sweep deletes it.
                    if (Thread.currentThread().isInterrupted()) {
                        Log.d(LOG_TAG, "recognition interrupted");
                    } else {
                        releaseTesseract(null);
                        boolean hasRemoved = sourceTemp.delete();
                        Log.d(LOG_TAG, "Source file " + (hasRemoved ? "removed " : "remove error ") + sourceTemp.getName());
                        Log.d(LOG_TAG, "recognition finished");
                        OttoBus.get().post(new OnRecognitionEndEvent());
                    }
                    // The native engine is ended here, once this thread no longer uses it.
                    if (tessApi != null) {
                        tessApi.end();
                    }
                }
            }
        });
        mRecognitionThread.start();

        // Arms a 100000 ms (100 s) limit; releaseTesseract removes this callback, so a run that
        // ends in time never triggers it.
        mStopHandler.postDelayed(mStopRunnable, 100000);
        setHasStarted(true);
        return true;
    }

    @Override
    public void onProgressValues(TessBaseAPI.ProgressValues progressValues) {
        // Called because the manager passes itself to the TessBaseAPI constructor as the progress
        // notifier.
        Log.v(LOG_TAG, "process updated: " + progressValues.getPercent());
    }

    /**
     * Init tesseract and set configuration
     * @return initialized {@link com.googlecode.tesseract.android.TessBaseAPI} instance
     */
    private synchronized TessBaseAPI initTesseract(File source) {
        // Synchronized with releaseTesseract so that creation and clearing of mTessApi cannot
        // interleave; when an engine already exists, it is returned unchanged.
        File extDir = mApplication.getExternalFilesDir("");
        if (mTessApi == null && extDir != null) {
            mTessApi = new TessBaseAPI(this);

            boolean hasInit = mTessApi.init(extDir.getAbsolutePath(),
                    DEFAULT_LANGUAGE);
            Log.d(LOG_TAG, "Has init: " + hasInit);
            mTessApi.setVariable("tessedit_char_whitelist", WHITE_LIST);
            Log.d(LOG_TAG, "Has setup white list");

            mTessApi.setPageSegMode(DEFAULT_PAGE_SEG_MODE);
            Log.d(LOG_TAG, "Setup page mode");

            // Prefers a binarized copy of the image; when that cannot be made, the engine reads
            // the file directly.
            Bitmap binaryBitmap = BitmapUtils.createBinaryBitmap(source);
            Log.d(LOG_TAG, "Binary bitmap " + (binaryBitmap == null ? "ERROR" : "created"));
            if (binaryBitmap == null) {
                mTessApi.setImage(source);
            } else {
                mTessApi.setImage(binaryBitmap);
            }
            Log.d(LOG_TAG, "Source image setup");
        }
        return mTessApi;
    }

    public void releaseTesseract() {
        // Runs the stop sequence synchronously on the caller's thread, so the end event is posted
        // even when no recognition was running.
        mStopRunnable.run();
    }
    /**
     * Stop recognition operation and clear temp images directory
     */
    private synchronized void releaseTesseract(@Nullable File sourceFile) {
        // stop() cancels the engine's work; end() is left to the worker, which still holds its own
        // reference.
        if (mTessApi != null) {
            Log.d(LOG_TAG, "releaseTesseract");
            mTessApi.stop();
            Log.d(LOG_TAG, "stop");
            mTessApi = null;
        }
        // Removing the pending timeout here means that any release, including the one at the start
        // of a new run, cancels the previous run's 100 s limit.
        mStopHandler.removeCallbacks(mStopRunnable);

        // remove temporary files left by previous runs
        if (sourceFile != null && sourceFile.getParentFile() != null) {
            // Sweeps the whole parent directory, not only this run's file, so temp files from
            // interrupted runs are deleted when the next run starts in the same folder.
            for (File file : sourceFile.getParentFile().listFiles()) {
                if (file.getName().startsWith(FILE_PREFIX)) {
                    if (file.delete()) {
                        Log.d(LOG_TAG, "Temporary file removed " + file.getName());
                    } else {
                        Log.d(LOG_TAG, "Could not to remove file " + file.getName());
                    }
                }
            }
        }
    }

    /**
     * Detect data from recognized data and store it into database.
     */
    private void proceedResult(String resultData) {
        // Returns without storing anything when the run was stopped mid-read, so a cancelled run
        // never overwrites stored data.
        if (Thread.currentThread().isInterrupted() || mTessApi == null) {
            return;
        }
        Log.d(LOG_TAG, resultData);
        List<DataLine> recognizedData = prepareDataLines(resultData);
        DataLine nikLine = null;
        for (DataLine dataLine : recognizedData) {
            if (hasNIKWord(dataLine)) {
                nikLine = dataLine;
                break;
            }
        }
        if (nikLine == null) {// nik not find
            Log.i(LOG_TAG, "The NIK value has not been find. No recognized data.");
            return;
        }
        final TelkomselRegistrationData registrationData = new TelkomselRegistrationData();
        // indexOf relies on DataLine.equals, which compares only the line text, so two identical
        // lines resolve to the earlier one.
        int index = recognizedData.indexOf(nikLine);
        registrationData.setIdNumner(nikLine.getValue());

        ExtractValue extractorName = new ExtractValue(registrationData);
        index++;
        DataLine dataLine = extractorName.extract(recognizedData, index, nikLine);
        registrationData.setName(dataLine.getValue());

        ExtractBirthData extractorBirth = new ExtractBirthData(registrationData);
        index++;
        extractorBirth.extract(recognizedData, index, nikLine);

        ExtractGender extractorGender = new ExtractGender(registrationData);
        index++;
        extractorGender.extract(recognizedData, index, nikLine);

        ExtractValue extractorAddress = new ExtractValue(registrationData);
        index++;
        dataLine = extractorAddress.extract(recognizedData, index, nikLine);
        // -1 marks that no address text was found, which later turns off the multi-line address
        // loop.
        int addressIndex = TextUtils.isEmpty(dataLine.mValue) ? -1 :recognizedData.indexOf(dataLine);

        ExtractReligion extractorReligion = new ExtractReligion(registrationData);
        DataLine dataLineReligion = extractorReligion.extract(recognizedData, index + 5, nikLine);
        int religionIndex = TextUtils.isEmpty(dataLineReligion.mValue) ? -1 : recognizedData.indexOf(dataLineReligion);

        StringBuilder addressBuilder = new StringBuilder(dataLine.getValue());
        for (int i = addressIndex + 1; i < religionIndex && addressIndex >= 0 && i < recognizedData.size(); i++) {
            dataLine = extractorAddress.extract(recognizedData, i, nikLine);
            addressBuilder.append("\n").append(dataLine.getValue());
        }
        registrationData.setAddress(addressBuilder.toString());
        Log.d(LOG_TAG, "Recognition data: " + registrationData);
        // The three-argument safeTransaction call stores into the "recognized_data.realm" file.
        RealmUtils.safeTransaction(mApplication, "recognized_data.realm",
                new RealmUtils.TransactionListener(){
                    @Override
                    public void makeTransaction(Realm realm) {
                        // Deletes every earlier record first, so the store holds only the latest
                        // result; null fields are written as empty strings.
                        realm.where(RealmRecognizedData.class).findAll().clear();
                        RealmRecognizedData realmData = realm.createObject(RealmRecognizedData.class);
                        realmData.setNumber(ObjectTool.getNotNull(registrationData.getIdNumner(), ""));
                        realmData.setName(ObjectTool.getNotNull(registrationData.getName(), ""));
                        realmData.setBirthPlace(ObjectTool.getNotNull(registrationData.getBirthPlace(), ""));
                        realmData.setBirthDate(ObjectTool.getNotNull(registrationData.getBirthDate(), ""));
                        realmData.setGender(ObjectTool.getNotNull(registrationData.getGender(), ""));
                        realmData.setAddress(ObjectTool.getNotNull(registrationData.getAddress(), ""));
                        realmData.setReligion(ObjectTool.getNotNull(registrationData.getReligion(), ""));
                    }
                });
    }

    private List<DataLine> prepareDataLines(String resultData) {
        if (mTessApi == null) {
            return Collections.emptyList();
        }
        List<DataLine> result = new ArrayList<>();
        // Line and word boxes come in reading order and are consumed in step with the text lines
        // below.
        List<Rect> lineRectList = mTessApi.getTextlines().getBoxRects();
        List<Rect> wordRectList = mTessApi.getWords().getBoxRects();

        List<Rect> lineWordsRectList = new ArrayList<>();
        int lineIndex = 0;
        int wordIndex = 0;
        // Empty text lines do not consume a line box, so text and boxes stay aligned only if
        // Tesseract produces one box per non-empty line.
        for (String line : resultData.split("\\n")) {
            if (!TextUtils.isEmpty(line) && lineIndex < lineRectList.size()) {
                Rect lineRect = lineRectList.get(lineIndex++);
                // Widens each line box by 5 pixels on every side so that word boxes touching its
                // edge still count as contained.
                lineRect.left -= 5;
                lineRect.top -= 5;
                lineRect.right += 5;
                lineRect.bottom += 5;
                lineWordsRectList.clear();
                // wordIndex is not reset, so words are taken in sequence; words outside the box
                // are skipped until the first match, and the first miss after a match ends this
                // line's words.
                for (;wordIndex < wordRectList.size(); wordIndex++) {
                    if (lineRect.contains(wordRectList.get(wordIndex))) {
                        lineWordsRectList.add(wordRectList.get(wordIndex));
                    } else if (!lineWordsRectList.isEmpty()){
                        break;
                    }
                }
                // Lines with fewer than 5 non-space characters are dropped but still use up their
                // line and word boxes, e.g. "A B" (2) is dropped while "NIK : 1234" (8) is kept.
                if (line.replace(" ", "").length() >= 5) {
                    DataLine dataLine = new DataLine();
                    dataLine.mLine = line;
                    dataLine.mWords = line.split(" ");
                    dataLine.mBoxLine = lineRect;
                    dataLine.mBoxWords.addAll(lineWordsRectList);
                    result.add(dataLine);
                }
            }
        }
        return result;
    }

    private boolean hasNIKWord(DataLine dataLine) {
        boolean result = false;
        for (String word : dataLine.mWords) {
            // check string length
            if (word.length() < 12 || word.length() > 20) {
                continue;
            }
            // check if string look like digit-world list and contains a lot of digit
            word = convertNIKToDigits(word);
            int countOfDigits = 0;
            for (char letter : word.toCharArray()) {
                if (Character.isDigit(letter)) {
                    countOfDigits++;
                }
            }
            // At least two thirds of the characters must be digits: 11 of 16 (0.6875) passes, 10
            // of 16 (0.625) fails.
            if (((float)countOfDigits / word.length()) < 0.66f) {
                continue;
            }
            // find max word position
            Rect maxBox = null;
            // The value box is the widest word box on the line, not necessarily the matched word's
            // box; later extractors use its left and right edges as a column.
            for (Rect rect : dataLine.mBoxWords) {
                if (maxBox == null || maxBox.width() < rect.width()) {
                    maxBox = rect;
                }
            }
            // Falls back to the padded line box when no word boxes were matched to the line;
            // prepareDataLines always sets that box.
            if (maxBox == null) {
                maxBox = dataLine.mBoxLine;
            }
            if (maxBox != null) {
                dataLine.mValue = word;
                dataLine.mBoxValue = maxBox;
                result = true;
            }
            if (result) {
                break;
            }
        }
        return result;
    }

    private String convertNIKToDigits(@NonNull String value) {
        // Maps letters often misread for digits, e.g. "32O1D4S" becomes "3201045"; any other
        // non-digit becomes '-', which lowers the digit share checked by the caller.
        char[] result = value.toCharArray();
        for (int i = 0; i < result.length; i++) {
            switch (result[i]) {
                // 0
                case 'O':
                case 'U':
                case 'D':
                    result[i] = '0';
                    break;
                // 1
                case 'L':
                case 'I':
                    result[i] = '1';
                    break;
                // 5
                case 'S':
                    result[i] = '5';
                    break;
                // 6
                case 'E':
                    result[i] = '6';
                    break;
                // 7
                case 'A':
                    result[i] = '7';
                    break;
                // 8
                case 'B':
                    result[i] = '8';
                    break;
                // 9
                case 'H':
                    result[i] = '9';
                    break;
            }
            if (!Character.isDigit(result[i])) {
                result[i] = '-';
            }
        }
        return new String(result);
    }

    /**
     * Pairs one recognized text line with its boxes; mValue and mBoxValue are filled only once a
     * check or an extractor has chosen a value on the line.
     */
    private class DataLine {
        private String mLine;
        private String[] mWords;
        private Rect mBoxLine;
        private List<Rect> mBoxWords = new ArrayList<>();
        private Rect mBoxValue;

        @Nullable
        private String mValue;

        @NonNull
        public String getValue() {// строки могут начинаться или заканчиваться разделителями, чистим
            // Strips at most one non-alphanumeric character from each end, e.g. ":JOHN," becomes
            // "JOHN"; null or empty values give "".
            String value = mValue;
            if (!TextUtils.isEmpty(value)) {
                if (!Character.isLetterOrDigit(value.charAt(0))) {
                    value = value.substring(1);
                }
                if (value.length() > 0 && !Character.isLetterOrDigit(value.charAt(value.length() - 1))) {
                    value = value.substring(0, value.length() - 1);
                }
            }
            return value == null ? "" : value;
        }


        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            DataLine dataLine = (DataLine) o;

            // Identity depends only on the raw line text, so indexOf in proceedResult finds lines
            // by their text.
            return mLine != null ? mLine.equals(dataLine.mLine) : dataLine.mLine == null;

        }

        @Override
        public int hashCode() {
            return mLine != null ? mLine.hashCode() : 0;
        }
    }

    private class ExtractValue {
        protected TelkomselRegistrationData mRegistrationData;
        public ExtractValue(TelkomselRegistrationData registrationData) {
            mRegistrationData = registrationData;
        }

        /**
         * Out-of-range indexes or a NIK line without a value box yield a fresh DataLine whose
         * getValue is "", so callers never get null.
         */
        public @NonNull DataLine extract(List<DataLine> lines, int index, @NonNull DataLine nikLine) {
            DataLine dataLine = new DataLine();
            if (index >= 0 && index < lines.size() && nikLine.mBoxValue != null) {
                dataLine = lines.get(index);

                // set value if nik low bound in coordinates of word in current string and above high bound
                int wordPosition = -1;
                Integer startPos = null;
                Integer endPos = null;
                for (Rect wordBox : dataLine.mBoxWords) {
                    wordPosition++;
                    // A word counts when its horizontal midpoint lies within the NIK value's left
                    // and right edges, e.g. a box from 180 to 260 has midpoint 220, inside a
                    // column from 200 to 600.
                    if ((((wordBox.left + wordBox.right) >> 1) >= nikLine.mBoxValue.left) && (((wordBox.left + wordBox.right) >> 1) <= nikLine.mBoxValue.right)) {
                        if (startPos == null) {
                            startPos = wordPosition;
                        }
                        endPos = wordPosition;
                    }
                }
                if (startPos != null) {
                    dataLine.mBoxValue = dataLine.mBoxWords.get(startPos);
                    List<String> words = new ArrayList<>();
                    // Takes every word from the first to the last in-column word, including any
                    // outside words between them; the index assumes word boxes and space-split
                    // words line up.
                    for (int i = startPos; i < dataLine.mWords.length && i < endPos + 1; i++) {
                        words.add(dataLine.mWords[i]);
                    }
                    onExtract(dataLine, words);
                }
            }
            return dataLine;
        }

        protected void onExtract(DataLine dataLine, List<String> words) {
            StringBuilder value = new StringBuilder();
            for (String word : words) {
                value.append(word).append(" ");
            }
            // Overwrites mValue on the shared DataLine held in the list, so the same line object
            // carries the last extractor's value.
            dataLine.mValue = value.toString().trim();
        }
    }

    private class ExtractBirthData extends ExtractValue {

        public ExtractBirthData(TelkomselRegistrationData registrationData) {
            super(registrationData);
        }

        @Override
        protected void onExtract(DataLine dataLine, List<String> words) {
            // The first word is always treated as place, so the date search starts at the second
            // word.
            int i  = 1;//skip place
            boolean isDate = false;
            while (i < words.size()) {
                String word = words.get(i);
                // check if string contains a lot of dash and digit symbols
                int dateLettersCount = 0;
                for (char letter : word.toCharArray()) {
                    if (Character.isDigit(letter) || letter == '-' || letter == '_') {
                        dateLettersCount++;
                    }
                }
                // A word longer than 4 characters with more than half digits, '-' or '_' is the
                // date: "17-08-1980" has 10 of 10 and is taken, while "1980" is too short.
                if (word.length() > 4 && (((float)dateLettersCount / word.length()) > 0.5f)) {
                    mRegistrationData.setBirthDate(word);
                    isDate = true;
                    break;
                }
                i++;
            }
            if (isDate) {
                List<String> placeWords = new ArrayList<>();
                // All words before the date form the place, e.g. ["JAKARTA,", "17-08-1980"] gives
                // place "JAKARTA"; with no date found, neither birth field is set.
                for (int j = 0; j < i; j++) {
                    placeWords.add(words.get(j));
                }
                super.onExtract(dataLine, placeWords);
                mRegistrationData.setBirthPlace(dataLine.getValue());
            }
        }
    }

    private class ExtractGender extends ExtractValue {

        public ExtractGender(TelkomselRegistrationData registrationData) {
            super(registrationData);
        }

        @Override
        protected void onExtract(DataLine dataLine, List<String> words) {
            if (words.isEmpty()) {
                return;
            }
            // Entries 1 and 2 of the gender resource array are used; entry 0 is never chosen here.
            String[] genderArray = mApplication.getResources().getStringArray(R.array.gender);
            String gender = null;
            for (String value : words) {
                // Each word goes through getValue to trim edge punctuation; mValue is left holding
                // the last word checked.
                dataLine.mValue = value;
                value = dataLine.getValue().toLowerCase();
                // Matches short fragments so that partly misread words still count; male fragments
                // are checked before female ones for each word.
                if (value.contains("lak") || value.contains("aki")) {
                    gender = genderArray[1];//male
                } else if (value.contains("pere") || value.contains("mpu") || value.contains("uan") || value.contains("remp")) {
                    gender = genderArray[2];//female
                }
                if (gender != null) {
                    break;
                }
            }
            // Called even when nothing matched, so gender is set to null in that case.
            mRegistrationData.setGender(gender);
        }
    }

    private class ExtractReligion extends ExtractValue {

        public ExtractReligion(TelkomselRegistrationData registrationData) {
            super(registrationData);
        }

        @Override
        @NonNull
        public DataLine extract(List<DataLine> lines, int index, @NonNull DataLine nikLine) {
            // Stops as soon as a religion is recorded and returns the line last tried, which is an
            // empty DataLine if no index was in range.
            DataLine result = new DataLine();
            // step back to find religion value
            for (int i = index; i > index - 3 && TextUtils.isEmpty(mRegistrationData.getReligion()); i--) {
                result = super.extract(lines, i, nikLine);
            }
            return result;
        }

        @Override
        protected void onExtract(DataLine dataLine, List<String> words) {
            if (words.isEmpty()) {
                return;
            }
            // Only the first in-column word is checked, after getValue trims its edge punctuation.
            dataLine.mValue = words.get(0);
            String value = dataLine.getValue().toLowerCase();

            String[] religionArray = mApplication.getResources().getStringArray(R.array.religion);
            String religion = null;
            // Checks run in a fixed order and the first match wins, so a word containing both
            // "dha" and "lam" is taken as the index-5 entry.
            if (value.contains("bud") || value.contains("udh") || value.contains("dha")) {
                religion = religionArray[5];//buddha
            } else if (value.contains("isla") || value.contains("slam") || value.contains("lam")) {
                religion = religionArray[1];//islam
            } else if (value.contains("hin") || value.contains("ind") || value.contains("ndu")) {
                religion = religionArray[4];//hindu
            } else if (value.contains("kri") || value.contains("ris") || value.contains("ist") ||
                    value.contains("ste") || value.contains("ten")) {
                religion = religionArray[2];//kristen
            } else if (value.contains("kat") || value.contains("ato") || value.contains("tol") ||
                    value.contains("oli")) {
                religion = religionArray[3];//katolik
            }
            // A null result leaves the religion empty, which lets ExtractReligion.extract move
            // back to try the previous line.
            mRegistrationData.setReligion(religion);
        }
    }
}
