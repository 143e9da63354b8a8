/*
 * Holds the user's financial plan in a LiveData that is fetched from the server the first time it
 * is requested, and saves the whole plan back over HTTP. Save outcomes go through a separate
 * single-use stream: each result is set on the current stream, which is then replaced, so an
 * observer attached before a save gets exactly that save's result. A successful save also
 * publishes the saved plan, so observers of the plan refresh.
 */
package com.teldatia.finances;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.teldatia.Application;
import com.teldatia.jsonmapped.EmptyResponse;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.jsonmapped.finances.FinancesResponse;
import com.teldatia.jsonmapped.finances.FinancialPlan;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.viewmodel.BaseViewModel;

import java.util.HashMap;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;

public class FinancesViewModel extends BaseViewModel {
    /**
     * Preference key used by the two methods that store the plan as JSON in the app's local
     * settings.
     */
    private static final String FINANCES_PREF_KEY = "finances_key";
    private static final String TAG = FinancesViewModel.class.getSimpleName();

    /**
     * The result of the save in flight; each result is delivered once, then a fresh stream
     * replaces it so that the next save's observer does not receive a stale result.
     */
    private MutableLiveData<RequestResult> saveResult = new MutableLiveData<>();
    private MutableLiveData<FinancialPlan> financesLiveData;
    private MutableLiveData<Boolean> loadFailure = new MutableLiveData<>();

    public FinancesViewModel(Application app) {
        super(app);
    }

    void pushFragment(Fragment fragment) {

    }

    /**
     * Fetches the plan. A failure sets loadFailure, and a success publishes the response's plan.
     */
    private void loadFinancesData() {
        new SAHTTPRequest(
                "recovery_path/get_financial_plan",
                null,
                new SAHTTPDelegate<FinancesResponse>() {
                    @Override
                    public void requestFailed(FailureType type, String message, int code, HashMap<String, Object> extra) {
                        loadFailure.setValue(true);
                    }

                    @Override
                    public void requestSuccess(FinancesResponse response, int responseCode) {
                        FinancialPlan financesData = response.financialPlan;
                        financesLiveData.setValue(financesData);
                    }
                },
                0,
                FinancesResponse.class,
                getApp());
    }

    /**
     * Reads the plan JSON from local settings, with an empty object as default, and uses
     * postValue, which may be called from any thread.
     */
    private void loadFinancesDataOrig() {
        String financesJson = getApp().conf().getString(FINANCES_PREF_KEY, "{}");
        FinancialPlan fp = new SAMapper<FinancialPlan>().fromJSON(financesJson, FinancialPlan.class);

        financesLiveData.postValue(fp);
    }

    /**
     * Only the first call creates the stream and starts the fetch; later calls return the same
     * stream with no new request.
     */
    public LiveData<FinancialPlan> getFinances() {
        if (financesLiveData == null) {
            financesLiveData = new MutableLiveData<>();
            loadFinancesData();
        }

        return financesLiveData;
    }

    /**
     * The stream returned is the one that will carry the next result, so callers should fetch it
     * before each save, not keep it.
     */
    public LiveData<RequestResult> getSaveResult() {
        return saveResult;
    }

    /**
     * FAILURE covers any request failure; the type, message and code the delegate receives are not
     * passed on.
     */
    public enum RequestResult {
        SUCCESS, FAILURE
    }

    public void saveFinances(FinancialPlan userPlan) {
        ObjectMapper json = SAMapper.objectMapperInstance();
        ObjectNode params = json.createObjectNode();
        // The request body wraps the whole plan as a JSON tree under a single financial_plan
        // field.
        params.put("financial_plan", json.valueToTree(userPlan));

        new SAHTTPRequest(
                "recovery_path/save_financial_plan",
                params,
                new SAHTTPDelegate<EmptyResponse>() {
                    @Override
                    public void requestFailed(FailureType type, String message, int code, HashMap<String, Object> extra) {
                        saveResult.setValue(RequestResult.FAILURE);
                        // Set first, then replaced: the observer on the old stream gets the value,
                        // and a later observer starts on an empty stream.
                        saveResult = new MutableLiveData<>();
                    }

                    @Override
                    public void requestSuccess(EmptyResponse response, int responseCode) {
                        saveResult.setValue(RequestResult.SUCCESS);
                        saveResult = new MutableLiveData<>();
                        // Publishing the saved plan notifies every observer of getFinances, such
                        // as the list screens, after a success.
                        financesLiveData.setValue(userPlan);
                    }
                },
                0,
                EmptyResponse.class,
                getApp());
    }

    /**
     * Stores the plan JSON in local settings and publishes it only if the plan stream already
     * exists.
     */
    public void saveFinancesOrig(FinancialPlan userPlan) {
        String financePlanJson = new SAMapper<FinancialPlan>().toJSON(userPlan);
        getApp().conf().edit().putString(FINANCES_PREF_KEY, financePlanJson).apply();
        if (financesLiveData != null) {
            financesLiveData.postValue(userPlan);
        }
    }
}
