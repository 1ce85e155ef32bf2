/*
 * RecyclerView list adapter that shows one card per vehicle, with an OSAGO block and a CASCO
 * block, each drawn from the item's InsuranceRequest. InsuranceDiffCallback decides which rows
 * changed. When the editable flag or the OSAGO number changed, it emits an animation payload, and
 * the payload overload of onBindViewHolder then rebinds with animation. Click handlers are wired
 * once per holder in onCreateViewHolder; at click time they look up the current item by adapter
 * position and report to InsuranceClickListener. bindHolder fills the header and the reminder
 * indicator, and bindPolicyState maps each InsuranceState to a subtitle, button text and loading
 * spinner.
 */
package ru.talrifen.cards

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import ru.tinkoff.mcp.domain.common.datetime.Time
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.document.insurance.InsurancePolicyType
import ru.tinkoff.mcp.insurance.IndicatorView
import ru.tinkoff.mcp.insurance.InsurancePolicyView
import ru.tinkoff.mcp.insurance.InsuranceState
import ru.tinkoff.mcp.insurance.InsuranceSubtitleTextView
import ru.tinkoff.mcp.list.SmartViewHolder
import ru.tinkoff.tisdk.InsurancePolicy
import androidx.recyclerview.widget.DiffUtil
import ru.talrifen.cards.R.id as ViewIds

/**
 * context is used for inflation, strings and colors; getCurrentTimeUseCase supplies the current
 * time for the prolongation countdown in bindPolicyState.
 */
class InsuranceAdapter(
    private val context: Context,
    val insuranceClickListener: InsuranceClickListener,
    private val getCurrentTimeUseCase: GetCurrentTimeUseCase
) : ListAdapter<VehicleDocumentsUi, RecyclerView.ViewHolder>(InsuranceDiffCallback()) {
    private val inflater: LayoutInflater

    /**
     * Rows are matched by vehicle license series number, so two items with the same series number
     * count as the same row even if every other field differs.
     */
    class InsuranceDiffCallback : DiffUtil.ItemCallback<VehicleDocumentsUi>() {
        override fun areItemsTheSame(oldItem: VehicleDocumentsUi, newItem: VehicleDocumentsUi): Boolean {
            return oldItem.source.vehicleLicense.seriesNumber == newItem.source.vehicleLicense.seriesNumber
        }

        override fun areContentsTheSame(oldItem: VehicleDocumentsUi, newItem: VehicleDocumentsUi): Boolean {
            // Compares the visible text fields and both policy blocks. The policy object itself is
            // not compared, only the fields that areStatesEqual checks.
            return oldItem.isEditable == newItem.isEditable && oldItem.osagoNumber == newItem.osagoNumber && oldItem.vehicleName == newItem.vehicleName && oldItem.cascoNumber == newItem.cascoNumber && areStatesEqual(oldItem.osagoUi, newItem.osagoUi) && areStatesEqual(
                oldItem.cascoUi,
                newItem.cascoUi
            )
        }

        fun areStatesEqual(oldItem: InsuranceRequest, newItem: InsuranceRequest): Boolean {
            // One policy block is equal when its state, its reference (the button text in
            // INSURANCE_NOT_BOUGHT_PRICE_AVAILABLE) and its contract number (the subtitle in the
            // bought states) all match.
            return oldItem.state == newItem.state && oldItem.reference == newItem.reference && oldItem.contractNumber == newItem.contractNumber
        }

        override fun getChangePayload(oldItem: VehicleDocumentsUi, newItem: VehicleDocumentsUi): Any? {
            // Example: isEditable going from false to true yields PAYLOAD_USE_ANIMATION, so the
            // reminder indicator animates. A change only in vehicleName returns null, and the row
            // is rebound without a payload.
            return if (oldItem.isEditable != newItem.isEditable ||
                oldItem.osagoNumber != newItem.osagoNumber
            ) {
                InsuranceAdapter.Companion.PAYLOAD_USE_ANIMATION
            } else {
                super.getChangePayload(oldItem, newItem)
                null
            }
        }
    }

    /**
     * Callbacks raised from the row's buttons; each receives the VehicleAsset of the row as it is
     * bound at click time.
     */
    interface InsuranceClickListener {
        fun onVehicleClicked(source: VehicleAsset)
        fun onInsuranceTypeClicked(source: VehicleAsset, insuranceType: InsurancePolicyType)
        fun onInsurancePolicyClicked(source: VehicleAsset, policy: InsurancePolicy)
        fun onPolicyProlongClicked(source: VehicleAsset, policy: InsurancePolicy)
    }

    init {
        // The inflater is created once from context and reused for every new holder.
        inflater = LayoutInflater.from(context)
    }

    /**
     * Exposed as public so that code outside the class can read an item by position.
     */
    public override fun getItem(position: Int): VehicleDocumentsUi {
        return super.getItem(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // With attachToRoot false, the parent only supplies layout params and RecyclerView
        // attaches the view itself.
        val holder: SmartViewHolder = SmartViewHolder(
            inflater.inflate(
                R.layout.list_item_insurance_vehicle,
                parent,
                false
            )
        )
        // Listeners are set once per holder, not on each bind, so they must resolve the row
        // through getAdapterPosition when clicked rather than capture a position.
        val reminderIndicator: IndicatorView = holder.containerView.findViewById(ViewIds.reminderBtn)!!
        Util.setOnClick(reminderIndicator) {
            val currentVehicle: VehicleAsset = InsuranceAdapter.Companion.getVehicleAsset(this, holder.getAdapterPosition())
            this@InsuranceAdapter.insuranceClickListener.onVehicleClicked(currentVehicle)
        }
        val osagoPolicy: InsurancePolicyView = holder.containerView.findViewById(ViewIds.osagoPolicy)!!
        // OSAGO button: a policy callback is raised only for a bought state that also has a
        // non-null policy.
        osagoPolicy.onPriceBtnClickListener = {
            val currentVehicle: VehicleAsset = InsuranceAdapter.Companion.getVehicleAsset(this, holder.getAdapterPosition())
            val policyState: InsuranceRequest = this@InsuranceAdapter.getItem(holder.getAdapterPosition()).osagoUi
            val insuranceState: InsuranceState? = policyState.state
            val policy: InsurancePolicy? = policyState.policy
            if (insuranceState == InsuranceState.INSURANCE_BOUGHT && policy != null) {
                this@InsuranceAdapter.insuranceClickListener.onPolicyProlongClicked(currentVehicle, policy)
            } else if (insuranceState == InsuranceState.INSURANCE_BOUGHT_PROLONG_REQUIRED && policy != null) {
                this@InsuranceAdapter.insuranceClickListener.onInsurancePolicyClicked(
                    currentVehicle,
                    policy
                )
            } else {
                // Any other state, or a bought state with a null policy, reports the OSAGO type
                // instead of a policy.
                this@InsuranceAdapter.insuranceClickListener.onInsuranceTypeClicked(currentVehicle, InsurancePolicyType.OSAGO)
            }
        }
        val cascoPolicy: InsurancePolicyView = holder.containerView.findViewById(ViewIds.cascoPolicy)!!
        // The CASCO button reads cascoUi in the same way and falls back to reporting the CASCO
        // type.
        cascoPolicy.onPriceBtnClickListener = {
            val currentVehicle: VehicleAsset = InsuranceAdapter.Companion.getVehicleAsset(this, holder.getAdapterPosition())
            val policyState: InsuranceRequest = this@InsuranceAdapter.getItem(holder.getAdapterPosition()).cascoUi
            val insuranceState: InsuranceState? = policyState.state
            val policy: InsurancePolicy? = policyState.policy
            if (insuranceState == InsuranceState.INSURANCE_BOUGHT && policy != null) {
                this@InsuranceAdapter.insuranceClickListener.onInsurancePolicyClicked(currentVehicle, policy)
            } else if (insuranceState == InsuranceState.INSURANCE_BOUGHT_PROLONG_REQUIRED && policy != null) {
                this@InsuranceAdapter.insuranceClickListener.onPolicyProlongClicked(
                    currentVehicle,
                    policy
                )
            } else {
                this@InsuranceAdapter.insuranceClickListener.onInsuranceTypeClicked(currentVehicle, InsurancePolicyType.CASCO)
            }
        }
        return holder
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // A plain bind carries no payload and never animates.
        this.bindHolder(viewHolder as SmartViewHolder, position, false)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Only the first payload is checked. Any other payload list goes to super, which in
        // RecyclerView calls the two-argument onBindViewHolder and so does a full bind without
        // animation.
        if (!payloads.isEmpty() && payloads.get(0) == InsuranceAdapter.Companion.PAYLOAD_USE_ANIMATION) {
            this.bindHolder(viewHolder as SmartViewHolder, position, true)
        } else {
            super.onBindViewHolder(viewHolder, position, payloads)
        }
    }

    /**
     * useAnimation reaches only the reminder indicator; the two policy blocks are bound the same
     * way in both modes.
     */
    fun bindHolder(holder: SmartViewHolder, position: Int, useAnimation: Boolean) {
        val item: VehicleDocumentsUi = getItem(position)
        val vehicleName: TextView = holder.containerView.findViewById(ViewIds.vehicleName)!!
        vehicleName.setText(item.vehicleName)
        val vehicleLicensePlate: TextView = holder.containerView.findViewById(ViewIds.vehicleLicensePlate)!!
        vehicleLicensePlate.setText(item.cascoNumber)
        val plate: TextView = holder.containerView.findViewById(ViewIds.vehicleLicensePlate)!!
        plate.setVisibility(if (item.cascoNumber.isNullOrEmpty()) View.GONE else View.VISIBLE)
        // When the item is editable, osagoNumber must be non-null or the !! throws. Otherwise the
        // indicator is set inactive.
        if (item.isEditable) {
            val reminderBtn: IndicatorView = holder.containerView.findViewById(ViewIds.reminderBtn)!!
            reminderBtn.setTitle(item.osagoNumber!!, useAnimation)
        } else {
            val reminderBtn: IndicatorView = holder.containerView.findViewById(ViewIds.reminderBtn)!!
            reminderBtn.setInactive(useAnimation)
        }
        // Both policy blocks are rebound on every call, payload binds included.
        bindPolicyState(
            holder.containerView.findViewById<InsurancePolicyView>(ViewIds.osagoPolicy)!!,
            item.osagoUi
        )
        bindPolicyState(
            holder.containerView.findViewById<InsurancePolicyView>(ViewIds.cascoPolicy)!!,
            item.cascoUi
        )
    }

    /**
     * Each handled state sets the subtitle, its placeholder shape, the button text and the
     * spinner. Any state not listed here, null included, leaves the recycled view as it was last
     * bound.
     */
    fun bindPolicyState(view: InsurancePolicyView, co: InsuranceRequest) {
        when (co.state) {
            // Price known: the subtitle is hidden behind its placeholder shape and the button
            // shows the reference text.
            InsuranceState.INSURANCE_NOT_BOUGHT_PRICE_AVAILABLE -> {
                (view.getFindViewById(ViewIds.subtitle) as InsuranceSubtitleTextView).clearDrawables()
                view.getFindViewById(ViewIds.subtitle).setVisibility(View.GONE)
                view.getFindViewById(ViewIds.subtitleShape).setVisibility(View.VISIBLE)
                view.setLoading(false)
                view.buttonText = co.reference
            }

            // Bought: a green subtitle with a check icon shows the contract number, and the button
            // gets the details label.
            InsuranceState.INSURANCE_BOUGHT -> {
                (view.getFindViewById(ViewIds.subtitle) as InsuranceSubtitleTextView).setDrawableRes(R.drawable.ic_check)
                view.getFindViewById(ViewIds.subtitle).setVisibility(View.VISIBLE)
                (view.getFindViewById(ViewIds.subtitle) as InsuranceSubtitleTextView).setText(co.contractNumber)
                (view.getFindViewById(ViewIds.subtitle) as InsuranceSubtitleTextView).setTextColor(Util.getColor(context, R.color.green_4))
                view.getFindViewById(ViewIds.subtitleShape).setVisibility(View.GONE)
                view.buttonText = context.getString(R.string.insurance_policy_details)
                view.setLoading(false)
            }

            InsuranceState.INSURANCE_NOT_BOUGHT_PRICE_NOT_AVAILABLE -> {
                (view.getFindViewById(ViewIds.subtitle) as InsuranceSubtitleTextView).clearDrawables()
                view.getFindViewById(ViewIds.subtitle).setVisibility(View.GONE)
                view.getFindViewById(ViewIds.subtitleShape).setVisibility(View.VISIBLE)
                view.setLoading(false)
                view.buttonText = context.getString(R.string.insurance_policy_calculate)
            }

            // Loading turns on the spinner and leaves buttonText as it was previously set.
            InsuranceState.INSURANCE_NOT_BOUGHT_PRICE_LOADING -> {
                (view.getFindViewById(ViewIds.subtitle) as InsuranceSubtitleTextView).clearDrawables()
                view.getFindViewById(ViewIds.subtitle).setVisibility(View.GONE)
                view.getFindViewById(ViewIds.subtitleShape).setVisibility(View.VISIBLE)
                view.setLoading(true)
            }

            InsuranceState.INSURANCE_BOUGHT_PROLONG_REQUIRED -> {
                // This state requires policy.endDate; checkNotNull throws IllegalStateException
                // when it is missing. The value holds the policy end time, not the current time.
                val currentTime: Time = Time(checkNotNull(co.policy?.endDate).toLong())

                // Urgency depends on days left until the end date: at most 3 is red with a warning
                // icon, at most 14 is orange with no icon, and more is green. Example: 2 days
                // gives red, 10 gives orange, 20 gives green.
                if (Util.daysBetween(getCurrentTimeUseCase.currentTime, currentTime) <= 3) {
                    (view.getFindViewById(ViewIds.subtitle) as InsuranceSubtitleTextView).setDrawableRes(R.drawable.ic_screamer)
                    (view.getFindViewById(ViewIds.subtitle) as InsuranceSubtitleTextView).setTextColor(Util.getColor(context, R.color.red_3))
                } else if (Util.daysBetween(getCurrentTimeUseCase.currentTime, currentTime) <= 14) {
                    (view.getFindViewById(ViewIds.subtitle) as InsuranceSubtitleTextView).clearDrawables()
                    (view.getFindViewById(ViewIds.subtitle) as InsuranceSubtitleTextView).setTextColor(Util.getColor(context, R.color.orange_1))
                } else {
                    (view.getFindViewById(ViewIds.subtitle) as InsuranceSubtitleTextView).setTextColor(Util.getColor(context, R.color.green_4))
                }
                view.getFindViewById(ViewIds.subtitle).setVisibility(View.VISIBLE)
                (view.getFindViewById(ViewIds.subtitle) as InsuranceSubtitleTextView).setText(co.contractNumber)
                view.getFindViewById(ViewIds.subtitleShape).setVisibility(View.GONE)
                view.buttonText = context.getString(R.string.insurance_policy_prolong)
                view.setLoading(false)
            }

            else -> {}
        }
    }

    companion object {
        /**
         * Payload tag, compared by equality in onBindViewHolder.
         */
        private const val PAYLOAD_USE_ANIMATION: String = "use_animation"

        /**
         * Returns the VehicleAsset behind the row; position must be valid for the current list.
         */
        fun getVehicleAsset(adapter: InsuranceAdapter, position: Int): VehicleAsset {
            return adapter.getItem(position).source
        }
    }
}
