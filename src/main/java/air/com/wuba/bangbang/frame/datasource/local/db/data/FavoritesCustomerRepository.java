package air.com.wuba.bangbang.frame.datasource.local.db.data;

import air.com.wuba.bangbang.frame.datasource.local.db.DatabaseManager;
import air.com.wuba.bangbang.frame.datasource.local.db.data.bean.FavoritesCustomer;
import air.com.wuba.bangbang.frame.datasource.local.db.greendao.FavoritesCustomerDao;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The visitors the user follows, kept in the user's database. */
public class FavoritesCustomerRepository extends AbstractDataSource<FavoritesCustomerDao, FavoritesCustomer> {

    public FavoritesCustomerRepository(Context context) {
        super(context);
    }

    @Override
    protected FavoritesCustomerDao createDao() {
        return DatabaseManager.getInstance().getFavoritesCustomerDao();
    }

    /**
     * The follows of this customer, or all the follows of the signed-in user when given the user's
     * own id (the follow list asks so), as addFavorite tags each follow with it (empty when none).
     */
    public List<FavoritesCustomer> getFavorites(String custId) {
        if (dao == null) {
            return new ArrayList<>();
        }
        return dao.queryBuilder().whereOr(FavoritesCustomerDao.Properties.userId.eq(custId),
                FavoritesCustomerDao.Properties.curTag.eq(custId)).list();
    }

    /** Stops following the customer; true when a follow was removed. */
    public boolean hasFavorite(String custId) {
        return !getFavorites(custId).isEmpty()
                && dataAccessor.deleteByQuery(dao, FavoritesCustomerDao.Properties.userId, custId);
    }

    public void clearFavorites() {
        if (dao != null) {
            dataAccessor.deleteAll(dao);
        }
    }

    public boolean saveFavorite(FavoritesCustomer customer) {
        return dao != null && dataAccessor.insert(dao, customer);
    }
}
